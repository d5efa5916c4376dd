// Stand-in for the ad SDK (not to be had here): a banner, which never shows.
package ads;

public class AdBanner {
    public void destroy() {
    }
}
