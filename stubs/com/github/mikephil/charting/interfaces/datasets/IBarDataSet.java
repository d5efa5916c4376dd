// Stand-in for MPAndroidChart (not to be had here), under the names the app calls.
// A bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import java.util.List;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    List<BarEntry> getEntries();
}
