// Stand-in for the ad SDK (not to be had here): banners, interstitials and rewarded videos.
// No ad is ever available: a requested video reports itself unavailable, a banner never loads
// (answered on the main thread later, as the SDK does).
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.util.Callback;

public class AdController {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean enabled;
    private AdResultListener listener;

    public AdController(Activity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    public void setAdsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The banner's height in pixels at the scale. */
    public int getBannerSize(float scale) {
        return Math.round(50 * scale * activity.getResources().getDisplayMetrics().density);
    }

    public AdBanner createBanner(int adId, int size, int containerId, int backgroundColor, Callback<Boolean> onStateChanged) {
        handler.post(() -> onStateChanged.call(false));
        return new AdBanner();
    }

    public void scheduleInterstitial(int adId, int delaySeconds) {
        Log.i("ads", "no interstitial for " + activity.getString(adId) + (enabled ? "" : " (ads off)"));
    }

    /** Requests a rewarded video for the listener. */
    public void showAd(int adId, AdResultListener listener) {
        this.listener = listener;
        request();
    }

    /** Requests the video again. */
    public void reset() {
        request();
    }

    /** Shows the requested video. */
    public void restore() {
        request();
    }

    private void request() {
        AdResultListener requester = listener;
        if (requester != null) {
            requester.onRequested();
            handler.post(requester::onUnavailable);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void afterResume() {
    }

    public void destroy() {
        listener = null;
    }
}
