/*
 * Stand-in (stubs/) for the chart library, which no registry here serves: it keeps what the code
 * hands it and draws plain shapes.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<E extends Entry> {
    private final List<E> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(0xFF8CEAFF));
    private boolean drawValues = true;

    protected DataSet(List<E> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<E> getEntries() { return entries; }
    public List<Integer> getColors() { return colors; }
    public void setColors(List<Integer> colors) { this.colors = new ArrayList<>(colors); }
    public int getColor() { return colors.get(0); }
    public void setColor(int color) { colors = new ArrayList<>(Collections.singletonList(color)); }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
}
