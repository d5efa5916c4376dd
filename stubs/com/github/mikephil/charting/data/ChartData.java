// Stand-in for MPAndroidChart (not to be had here), under the names the app calls.
// The data of a chart: its data sets, and whether values are drawn and bars highlighted.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class ChartData<T extends IBarDataSet> {
    private final List<T> dataSets;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Whether the values are drawn. */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** Whether a touched bar is highlighted. */
    public void setHighlightEnabled(boolean highlightEnabled) {
        // Only stored here; MPAndroidChart highlights tapped bars, this stub never.
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }
}
