package app.sync;

import android.app.Activity;

/** Work to run on the activity's UI thread. */
public abstract class ActivityTask implements Runnable {
    private final Activity activity;

    public ActivityTask(Activity activity) {
        this.activity = activity;
    }

    void post() {
        activity.runOnUiThread(this);
    }
}
