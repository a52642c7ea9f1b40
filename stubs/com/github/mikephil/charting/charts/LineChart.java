/*
 * Stand-in (stubs/) for the chart library, which no registry here serves: it keeps what the code
 * hands it and draws plain shapes.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }

    /** Each axis side scales its own data sets between their smallest and largest values. */
    @Override
    protected void drawData(Canvas canvas, LineData data) {
        // Only one path per data set and the lowest and highest x labels are drawn. Unlike the
        // library, there are no circles at the points, no fill, grid lines, y-axis labels, value
        // texts or legend.
        float left = dp(8), right = getWidth() - dp(8), top = dp(8), bottom = getHeight() - dp(20);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
            }
        }
        if (minX > maxX) return;
        for (LineDataSet set : data.getDataSets()) {
            float minY = 0, maxY = 0;
            for (LineDataSet other : data.getDataSets()) {
                if (other.getAxisDependency() != set.getAxisDependency()) continue;
                for (Entry entry : other.getEntries()) {
                    minY = Math.min(minY, entry.getY());
                    maxY = Math.max(maxY, entry.getY());
                }
            }
            Path path = new Path();
            boolean first = true;
            for (Entry entry : set.getEntries()) {
                float x = maxX == minX ? left : left + (entry.getX() - minX) / (maxX - minX) * (right - left);
                float y = maxY == minY ? bottom : bottom - (entry.getY() - minY) / (maxY - minY) * (bottom - top);
                if (first) path.moveTo(x, y); else path.lineTo(x, y);
                first = false;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(dp(xAxis.getTextSize()));
        canvas.drawText(xAxis.label(minX), left, getHeight() - dp(4), paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(xAxis.label(maxX), right, getHeight() - dp(4), paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
