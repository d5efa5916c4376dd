// Stand-in for the ad SDK's start-up and consent form (not to be had here): it ends at once.
package ads;

import android.app.Activity;

import app.util.Callback;

public class AdsInitializer {
    private final Callback<Boolean> onInitialized;
    private final Runnable onConsentClosed;

    public AdsInitializer(Activity activity, String appId, boolean adsEnabled, boolean fromSettings,
                          Callback<Boolean> onInitialized, Runnable onConsentClosed) {
        this.onInitialized = onInitialized;
        this.onConsentClosed = onConsentClosed;
    }

    /** Reports at once that there is nothing to consent to. */
    public void initialize() {
        onInitialized.call(false);
    }

    public void showConsentForm() {
        onConsentClosed.run();
    }
}
