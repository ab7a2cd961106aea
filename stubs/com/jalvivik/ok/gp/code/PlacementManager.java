// Stand-in for the OkSpin offer-wall SDK's com.jalvivik.ok.gp.code.PlacementManager (an ad SDK,
// not rebuilt): initialising fails, no placement is ever ready, and each load or open reports that
// no offer is filled, to the app's listener on the main thread.
package com.jalvivik.ok.gp.code;

import android.view.View;

import com.jalvivik.ok.gp.OkSpin;
import com.jalvivik.ok.gp.utils.AdCallbackDispatcher;
import com.jalvivik.ok.gp.utils.Error;
import com.jalvivik.ok.gp.utils.SpinEnvironment;

public class PlacementManager {
    public static final PlacementManager Singleton = new PlacementManager();

    private static final Error NO_FILL = new Error(204, "No offer filled");

    public void initSdk(String mediaId) {
        SpinLog.log("Init failed: " + mediaId);
        notifyListener(listener -> listener.onInitFailed(new Error(105, "Config error, cause not initialized or init failed")));
    }

    public boolean isIconReady(String placementId) {
        return false;
    }

    public boolean isInteractiveReady(String placementId) {
        return false;
    }

    public boolean isOfferWallReady(String placementId) {
        return false;
    }

    public boolean isUserCenterReady(String placementId) {
        return false;
    }

    public void loadIcon(String placementId) {
        notifyListener(listener -> listener.onIconLoadFailed(placementId, NO_FILL));
    }

    public View getIconView(String placementId) {
        notifyListener(listener -> listener.onIconShowFailed(placementId, NO_FILL));
        return null;
    }

    public void showInteractive(String placementId) {
        AdCallbackDispatcher.onInteractiveOpenFailed(placementId, NO_FILL);
        notifyListener(listener -> listener.onInteractiveOpenFailed(placementId, NO_FILL));
    }

    public void showOfferWall(String placementId) {
        AdCallbackDispatcher.onOfferWallOpenFailed(placementId, NO_FILL);
        notifyListener(listener -> listener.onOfferWallOpenFailed(placementId, NO_FILL));
    }

    public void showUserCenter(String placementId) {
        AdCallbackDispatcher.onUserCenterOpenFailed(placementId, NO_FILL);
        notifyListener(listener -> listener.onUserCenterOpenFailed(placementId, NO_FILL));
    }

    public void requestPayout(OkSpin.PayoutCallback callback) {
        AdCallbackDispatcher.notifyPayoutError(callback, NO_FILL);
    }

    public void queryRewards(OkSpin.QueryRewardsCallback callback) {
        AdCallbackDispatcher.notifyRewardsError(callback, NO_FILL);
    }

    private void notifyListener(ListenerCall call) {
        SpinEnvironment.Singleton.runOnUiThread(() -> {
            OkSpin.SpinListener listener = SpinEnvironment.Singleton.listener;
            if (listener != null) {
                call.on(listener);
            }
        });
    }

    private interface ListenerCall {
        void on(OkSpin.SpinListener listener);
    }
}
