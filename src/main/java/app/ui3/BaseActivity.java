/*
 * Base activity that ties ad handling, popup dispatch and display setup into the Android
 * lifecycle. onCreate builds the AdController and PopupController before any other lifecycle call
 * uses them, and the other lifecycle callbacks pass pause, resume and destroy on to the ad
 * controller. A resumed flag tracks whether the activity is between onResume and onPause, and
 * isActive reports it through ResumeAware. Touch and key events go to the popup dispatcher first,
 * and setContentView is routed through LayoutHelper so wide screens get side spacers.
 */
package app.ui3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.gms.ads.MobileAds;

import ads.AdBanner;
import ads.AdController;
import ads.AdResultListener;
import app.activity.ActivityDelegate;
import app.activity.ScreenSetup;
import app.menu.ResumeAware;
import app.menu.PopupController;
import app.menu.PopupItem;
import app.menu.PopupTarget;
import words.gui.android.R;
import words.gui.android.util.Properties;

public abstract class BaseActivity extends Activity implements ResumeAware, PopupTarget {

    /**
     * Set true in onResume and false in onPause; isActive returns it.
     */
    private boolean resumed = false;
    protected PopupController<BaseActivity> dispatcher;
    protected AdController adController;
    private AdBanner adBanner;

    public static void setupDisplay(Activity activity) {
        ScreenSetup.applyOrientation(activity, Properties.getInstance(activity).isSensorOrientation());
        if (Properties.getInstance(activity).isFullScreen()) {
            ScreenSetup.applyFullScreen(activity);
        }
    }

    protected void destroyAdBanner() {
        // Does nothing when no banner was ever shown.
        if (adBanner != null) {
            adBanner.destroy();
        }
    }

    protected void showAdBanner(int adId) {
        // The banner is built once per activity; later calls with another adId keep the first
        // banner. Its size depends on LayoutHelper's scale factor, which is below 1 in landscape.
        if (adBanner == null) {
            adBanner = adController.createBanner(adId, adController.getBannerSize(LayoutHelper.getScaleFactor(this)), R.id.adViewLayout, 0xFF212121, this::onAdStateChanged);
        }
    }

    protected void scheduleInterstitial(int adId, int timeoutInMinutes) {
        configureAds();
        // The controller receives the timeout multiplied by 60, so 5 minutes becomes 300.
        adController.scheduleInterstitial(adId, 60 * timeoutInMinutes);
    }

    protected void showAdWithListener(int adId, AdResultListener listener) {
        configureAds();
        adController.showAd(adId, listener);
    }

    protected void configureAds() {
        // Subscribers skip all mute and volume setup.
        if (Properties.getInstance(this).hasMonthlySubscription()) {
            return;
        }
        if (Properties.getInstance(this).isMuteAds()) {
            MobileAds.setAppMuted(true);
        } else {
            MobileAds.setAppMuted(false);
            MobileAds.setAppVolume(1.0f);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("words", this + " - onCreate");
        super.onCreate(savedInstanceState);
        // Ads are enabled only when isAdFree is false, that is, without a monthly subscription.
        adController = new AdController(this, !isAdFree());
        // Both controllers must exist before onResume, dispatchTouchEvent or onKeyDown run, since
        // those call them without null checks.
        dispatcher = new PopupController<>(this);
        setupDisplay(this);
    }

    @Override
    protected void onDestroy() {
        Log.i("words", this + " - onDestroy");
        adController.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.i("words", this + " - onPause");
        // Cleared before the ad controller pauses, so isActive already reports false during that
        // call.
        resumed = false;
        adController.pause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.i("words", this + " - onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.i("words", this + " - onResume");
        resumed = true;
        adController.resume();
        super.onResume();
        // Subclasses supply a background by overriding getBackgroundImage; the default null leaves
        // the window background unchanged.
        ActivityDelegate bg = getBackgroundImage();
        if (bg != null) {
            Bitmap bitmap = bg.getBitmap(this);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            getWindow().setBackgroundDrawable(drawable);
        }
        // Runs after the background is set and super.onResume has finished.
        adController.afterResume();
    }

    @Override
    protected void onStart() {
        Log.i("words", this + " - onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("words", this + " - onStop");
        // Dropping the window background when the activity stops releases the bitmap drawable;
        // onResume builds a new one.
        getWindow().setBackgroundDrawable(null);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        dispatcher.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean isActive() {
        return resumed;
    }

    @Override
    public void onPopupItem(PopupItem item) {
    }

    protected ActivityDelegate getBackgroundImage() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the popup dispatcher consumes the touch, the normal view dispatch is skipped.
        return dispatcher.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    protected void handleEvent(int buttonId, int containerId) {
        dispatcher.handleEvent(buttonId, containerId);
    }

    public boolean isAdFree() {
        // Subscription status drives both ad-free mode and the early return in configureAds.
        return Properties.getInstance(this).hasMonthlySubscription();
    }

    protected void resetAds() {
        adController.reset();
    }

    protected void onAdStateChanged(boolean closed) {
    }

    protected void applyScreenFlags(int statusBarColor) {
        ScreenSetup.applyFlags(this, statusBarColor);
    }

    public void restoreAds() {
        adController.restore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same order as touches: the popup dispatcher first, then the default key handling.
        return dispatcher.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int resId) {
        // LayoutHelper calls the View overload of setContentView, so this override is not
        // re-entered.
        LayoutHelper.inflateLayout(this, resId);
    }
}
