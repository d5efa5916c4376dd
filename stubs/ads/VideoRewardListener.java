// Stand-in for the ad SDK (not to be had here): the listener of a rewarded video.
package ads;

public abstract class VideoRewardListener implements AdResultListener {
    public abstract void onRewarded(Reward reward);

    /** The video could not be shown after the user asked for it. */
    protected abstract void onFallback();
}
