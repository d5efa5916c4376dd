// Stand-in for an internal type of Google's ad SDK (not to be had here), as the SDK classes of this package use it.
package com.google.android.gms.internal.ads;

public final class qb4 {
    /** Checks that a provided value is present. */
    public static void b(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
