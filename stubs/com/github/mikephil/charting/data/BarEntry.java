// Stand-in for MPAndroidChart (not to be had here), under the names the app calls.
// A bar: its place on the x axis and its value.
package com.github.mikephil.charting.data;

public class BarEntry {
    public final float x;
    public final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
