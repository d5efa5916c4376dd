/*
 * Handles reward-video callbacks for the game screen: it grants hints through the activity's
 * preferences, updates the hint button and keeps a busy flag that onRequested sets and each
 * outcome callback clears.
 */
package words.gui.android.activities.game;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.VideoRewardListener;

import ads.RequestFailure;

import app.random.RandomSource;

import ads.Reward;

import words.gui.android.util.Properties;

class GameEventHandler extends VideoRewardListener {

    private final GameActivity activity;
    /**
     * The flag is shared by the callbacks and setBusy; being atomic, each read sees the latest
     * write from any thread.
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);

    GameEventHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewarded(Reward reward) {
        Properties properties = activity.prefs;
        // The bound passed to RandomSource is the statistics' rewardHintLimit; invalidate redraws
        // the button so the new count shows.
        properties.addNumberOfHints(RandomSource.nextInt(properties.getStatistics().rewardHintLimit));
        busy.set(false);
        activity.hintButton.invalidate();
    }

    @Override
    public void onUnavailable() {
        busy.set(false);
        activity.hintButton.hide();
    }

    @Override
    protected void onFallback() {
        // When no video can be shown, a single hint is granted and the button switches to showing
        // the count.
        activity.prefs.addNumberOfHints(1);
        busy.set(false);
        activity.hintButton.show(HintButton.HintMode.NUMBER);
    }

    @Override
    public void onError(RequestFailure failure) {
        busy.set(false);
    }

    @Override
    public void onRequested() {
        busy.set(true);
    }

    public boolean isBusy() {
        return busy.get();
    }

    public void setBusy(boolean busy) {
        this.busy.set(busy);
    }
}
