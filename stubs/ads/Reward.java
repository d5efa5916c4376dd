// Stand-in for the ad SDK (not to be had here): the reward of a watched video.
package ads;

public class Reward {
    public final int amount;

    public Reward(int amount) {
        this.amount = amount;
    }
}
