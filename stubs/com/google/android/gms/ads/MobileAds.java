// Stand-in for Google's ad SDK (not to be had here): the app-wide sound settings of ads.
package com.google.android.gms.ads;

public final class MobileAds {
    private static boolean muted;
    private static float volume = 1f;

    private MobileAds() { }

    public static void setAppMuted(boolean muted) {
        MobileAds.muted = muted;
    }

    public static void setAppVolume(float volume) {
        MobileAds.volume = volume;
    }
}
