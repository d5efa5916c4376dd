// Stand-in for MPAndroidChart (not to be had here), under the obfuscated names the app calls.
// A bar: its place on the x axis and its value.
package o0;

public class c_2 {
    public final float x;
    public final float y;

    public c_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
