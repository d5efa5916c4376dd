// Stand-in for MPAndroidChart (not to be had here), under the obfuscated names the app calls.
// The data of a chart: its data sets, and whether values are drawn and bars highlighted.
package o0;

import java.util.Arrays;
import java.util.List;

public class h_2<T extends s0.a_2> {
    private final List<T> dataSets;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;

    @SafeVarargs
    public h_2(T... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Whether the values are drawn. */
    public void s(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** Whether a touched bar is highlighted. */
    public void t(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }
}
