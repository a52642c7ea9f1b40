/*
 * Stand-in (stubs/) for the chart library, which no registry here serves: it keeps what the code
 * hands it and draws plain shapes.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private CharSequence centerText = "";

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setCenterTextSize(float size) { centerTextSize = size; }
    public void setCenterTextColor(int color) { centerTextColor = color; }
    public CharSequence getCenterText() { return centerText; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        // Only the slices, the hole and the centre text are drawn. Unlike the library, slice
        // values, entry labels, the legend and the translucent ring around the hole are left out.
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(4);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        PieDataSet set = data.getDataSets().get(0);
        float total = 0;
        for (PieEntry entry : set.getEntries()) total += Math.max(0, entry.getY());
        float angle = -90;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntries().size() && total > 0; i++) {
            float sweep = 360 * Math.max(0, set.getEntries().get(i).getY()) / total;
            paint.setColor(set.getColors().get(i % set.getColors().size()));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        paint.setColor(centerTextColor);
        paint.setTextSize(dp(centerTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(centerText.toString(), cx, cy + paint.getTextSize() / 3, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
