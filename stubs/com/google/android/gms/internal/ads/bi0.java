// Stand-in for an internal type of Google's ad SDK (not to be had here), as the SDK classes of this package use it.
package com.google.android.gms.internal.ads;

public final class bi0 {
    public static final di3 a = new di3();
}
