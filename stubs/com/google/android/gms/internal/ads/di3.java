// Stand-in for an internal type of Google's ad SDK (not to be had here), as the SDK classes of this package use it.
package com.google.android.gms.internal.ads;

public class di3 {
}
