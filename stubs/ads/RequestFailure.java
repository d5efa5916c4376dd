// Stand-in for the ad SDK (not to be had here): why an ad request failed.
package ads;

public class RequestFailure {
    public final String message;

    public RequestFailure(String message) {
        this.message = message;
    }
}
