package app.sync;

/**
 * How often the game offers ads and rewards.
 */
public class Statistics {
    /** The most hints a rewarded video gives, exclusive. */
    public final int rewardHintLimit = 4;
    /** Minutes between interstitials on the pause screen. */
    public final int interval = 3;
    /** Every how many games without a time limit the results show an interstitial. */
    public final int noLimitInterval = 3;
    /** Every how many timed games the results show an interstitial. */
    public final int timeLimitInterval = 5;
    /** Minutes before the interstitial of the results shows. */
    public final int interstitialSetting = 1;
}
