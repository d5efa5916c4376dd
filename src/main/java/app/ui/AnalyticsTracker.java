/*
 * Sends a start_game analytics event with board size, time limit, minimum word length and player
 * count. It does this through a singleton whose Firebase handle is set by init.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import words.gui.android.activities.TimeLimit;

/**
 * Tracks certain app events for analysis.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private FirebaseAnalytics firebase;

    /** Logs a game start for the specified game parameters. */
    public void logGameStart(int size, TimeLimit timeLimit, int minimumWordLength, int playerCount) {
        Bundle payload = new Bundle();
        payload.putInt("size", size);
        // A missing time limit is sent as -1 seconds, and its extra_time flag as false.
        payload.putInt("time_limit", timeLimit == null ? -1 : timeLimit.seconds);
        payload.putBoolean("extra_time", timeLimit != null && timeLimit.extended);
        payload.putInt("minimum_word_length", minimumWordLength);
        payload.putInt("player_count", playerCount);
        firebase.logEvent("start_game", payload);
    }


    private AnalyticsTracker() { }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** Initializes Firebase analytics. */
    public void init(Context context) {
        // Sets the handle on the shared instance; init must run before logGameStart, which calls
        // logEvent on it.
        INSTANCE.firebase = FirebaseAnalytics.getInstance(context);
    }
}
