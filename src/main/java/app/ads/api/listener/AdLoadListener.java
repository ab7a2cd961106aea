/*
 * Callback for an ad unit's load result: success, or failure with code and message.
 */
package app.ads.api.listener;

public interface AdLoadListener {

    void onAdLoaded(String adUnitId);

    void onAdLoadFailed(String adUnitId, int errorCode, String errorMessage);
}
