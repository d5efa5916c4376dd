package app.sync;

import android.app.Activity;

/** Takes a result on the activity's UI thread. */
public abstract class ActivityCallback<T> {
    private final Activity activity;

    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void onResult(T result);

    /** Hands the result on to the UI thread. */
    void post(T result) {
        activity.runOnUiThread(() -> onResult(result));
    }
}
