// Stand-in for an internal type of Google's ad SDK (not to be had here), as the SDK classes of this package use it.
package com.google.android.gms.internal.ads;

public class ed1 {
    public final t71 source;
    public final di3 value;

    public ed1(t71 source, di3 value) {
        this.source = source;
        this.value = value;
    }
}
