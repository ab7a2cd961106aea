package com.jalvivik.ok.gp.utils;

import com.jalvivik.ok.gp.code.SpinLog;

/**
 * Tells of a placement's open and open failure, and holds one placement's reward counts.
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
}
