// Stand-in for MPAndroidChart (not to be had here), under the names the app calls.
// A part of a chart, such as its legend or its description.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    /** Whether the part is drawn. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
