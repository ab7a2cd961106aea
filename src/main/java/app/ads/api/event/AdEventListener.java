package app.ads.api.event;

/**
 * Told of every ad's load and show, for reports.
 */
public interface AdEventListener {

    void onAdLoaded(String adUnitId);

    void onAdLoadFailed(String adUnitId, int errorCode, String errorMessage);

    void onAdShowFailed(String adUnitId, int errorCode, String errorMessage);

    void onAdShowed(String adUnitId);
}
