/*
 * Declares a single accessor, o(), which returns a th0.
 */
package com.google.android.gms.internal.ads;

public interface oo0 {
    th0 o();
}
