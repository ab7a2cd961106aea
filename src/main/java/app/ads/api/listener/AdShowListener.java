package app.ads.api.listener;

public interface AdShowListener {

    void onAdShowFailed(String adUnitId, String errorMessage, int errorCode);

    void onAdShowed(String adUnitId);

    void onAdDismissed(String adUnitId);

    /** The user watched the ad to its end and earns the reward. */
    void onRewarded(String adUnitId);
}
