// Stand-in for an internal type of Google's ad SDK (not to be had here), as the SDK classes of this package use it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public class kl implements ml {
    private final IBinder remote;

    public kl(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
