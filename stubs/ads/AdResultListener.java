// Stand-in for the ad SDK (not to be had here): what an ad request reports back.
package ads;

public interface AdResultListener {
    void onRequested();

    void onUnavailable();

    void onError(RequestFailure failure);
}
