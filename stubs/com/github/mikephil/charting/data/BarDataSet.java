// Stand-in for MPAndroidChart (not to be had here), under the names the app calls.
// A bar data set: the bars and their label.
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    public final String label;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public List<BarEntry> getEntries() {
        return entries;
    }
}
