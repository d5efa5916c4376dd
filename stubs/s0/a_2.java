// Stand-in for MPAndroidChart (not to be had here), under the obfuscated names the app calls.
// A bar data set.
package s0;

import java.util.List;

import o0.c_2;

public interface a_2 {
    List<c_2> getEntries();
}
