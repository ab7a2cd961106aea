/*
 * Logs placement opens and open failures through SpinLog and passes SDK events to app callbacks on
 * the main thread. The open and open-failed methods only log, with the placement id and the
 * Error's toString text. The notify methods and onInitSuccess log first. They then hand the
 * callback to SpinEnvironment.Singleton.runOnUiThread, which runs it at once when called on the
 * main thread and posts it to the main looper otherwise.
 */
package com.jalvivik.ok.gp.utils;

import com.jalvivik.ok.gp.OkSpin;
import com.jalvivik.ok.gp.code.SpinLog;

/**
 * Tells of a placement's open and open failure, and holds one placement's reward counts; tells
 * the app's listener that the SDK is ready, and a callback that its request failed, on the main
 * thread.
 */
public class AdCallbackDispatcher {
    private String iconId;
    private int rewards;
    private int spent;
    private int available;

    public String getIconId() {
        return iconId;
    }

    public int getRewards() {
        return rewards;
    }

    public int getSpent() {
        return spent;
    }

    public int getAvailable() {
        return available;
    }

    public static void onInteractiveOpen(String placementId) {
        SpinLog.log("Interactive open: " + placementId);
    }

    public static void onOfferWallOpen(String placementId) {
        SpinLog.log("OfferWall open: " + placementId);
    }

    public static void onUserCenterOpen(String placementId) {
        SpinLog.log("UserCenter open: " + placementId);
    }

    public static void onInteractiveOpenFailed(String placementId, Error error) {
        SpinLog.log("Interactive open failed: " + placementId + ", " + error);
    }

    public static void onOfferWallOpenFailed(String placementId, Error error) {
        SpinLog.log("OfferWall open failed: " + placementId + ", " + error);
    }

    public static void onUserCenterOpenFailed(String placementId, Error error) {
        SpinLog.log("UserCenter open failed: " + placementId + ", " + error);
    }

    public static void onInitSuccess() {
        SpinLog.log("Init success");
        // The listener is read inside the task, not before it, so the listener set when the task
        // runs is the one called. A null listener at that moment leaves the event only logged.
        SpinEnvironment.Singleton.runOnUiThread(() -> {
            OkSpin.SpinListener listener = SpinEnvironment.Singleton.listener;
            if (listener != null) {
                listener.onInitSuccess();
            }
        });
    }

    public static void notifyPayoutError(OkSpin.PayoutCallback callback, Error error) {
        SpinLog.log("Payout failed: " + error);
        SpinEnvironment.Singleton.runOnUiThread(() -> callback.onPayoutError(error));
    }

    public static void notifyRewardsError(OkSpin.QueryRewardsCallback callback, Error error) {
        SpinLog.log("Query rewards failed: " + error);
        SpinEnvironment.Singleton.runOnUiThread(() -> callback.onGetRewardsError(error));
    }
}
