/*
 * Stand-in (stubs/) for the chart library, which no registry here serves: it keeps what the code
 * hands it and draws plain shapes.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private IAxisValueFormatter valueFormatter;
    private int labelCount = 6;

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public float getGranularity() { return granularity; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
    public int getLabelCount() { return labelCount; }
    public void setLabelCount(int count) { labelCount = count; }
    public void setLabelCount(int count, boolean force) { labelCount = count; }

    /** The label of a value: the formatter's text, else the number. */
    public String label(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(Math.round(value));
    }
}
