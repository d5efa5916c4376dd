/*
 * Reports whether the active network carries Wi-Fi, by reading that network's capabilities from
 * the connectivity service.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public final class PermissionChecker {
    private PermissionChecker() { }

    /** Whether the device is on Wi-Fi, where videos may be loaded. */
    public static boolean isGranted(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        // A missing service or no active network leaves capabilities null, which gives false.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
