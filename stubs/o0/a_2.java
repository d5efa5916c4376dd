// Stand-in for MPAndroidChart (not to be had here), under the obfuscated names the app calls.
// The data of a bar chart.
package o0;

public class a_2 extends h_2<s0.a_2> {
    public a_2(s0.a_2... dataSets) {
        super(dataSets);
    }
}
