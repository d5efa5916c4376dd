/*
 * Turns a binder into an ml for the clearcut interface descriptor. A null binder gives null, and
 * an in-process object that already implements ml is returned as is. Any other binder is wrapped
 * in a new kl, the usual shape of an AIDL stub.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ll extends il implements ml {

    public static ml I5(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface(
                "com.google.android.gms.ads.clearcut.IClearcut");
        if (iInterface instanceof ml) {
            return (ml) iInterface;
        }
        return new kl(binder);
    }

    protected ll() {
        super(null);
    }
}
