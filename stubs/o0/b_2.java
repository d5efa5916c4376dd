// Stand-in for MPAndroidChart (not to be had here), under the obfuscated names the app calls.
// A bar data set: the bars and their label.
package o0;

import java.util.List;

public class b_2 implements s0.a_2 {
    private final List<c_2> entries;
    public final String label;

    public b_2(List<c_2> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public List<c_2> getEntries() {
        return entries;
    }
}
