/*
 * Static entry points for the SDK: every call forwards to the PlacementManager or SpinEnvironment
 * singletons or to JsBridge, so those hold all shared state and OkSpin keeps none. The
 * SpinEnvironment.debugEnabled flag gates behaviour: initSDK starts PlacementManager.initSdk on
 * the environment's executor only while it is false, isInit returns it, and payout and
 * queryRewards reject with error 105 unless it is true. Events come back through the SpinListener
 * set with setListener, and one-off results through PayoutCallback and QueryRewardsCallback.
 */
package com.jalvivik.ok.gp;

import android.view.View;

import com.jalvivik.ok.gp.code.PlacementManager;
import com.jalvivik.ok.gp.model.SpinReward;
import com.jalvivik.ok.gp.utils.AdCallbackDispatcher;
import com.jalvivik.ok.gp.utils.Error;
import com.jalvivik.ok.gp.utils.SpinEnvironment;
import com.jalvivik.ok.gp.web.JsBridge;

public class OkSpin {
   
	/**
	 * Adds a named JsConsumer through JsBridge.register; no check is made here on null or repeated
	 * names.
	 */
	public static void addJsMethod(String name, JsConsumer consumer) {
		JsBridge.register(name, consumer);
	}

    public static void debug(boolean debugEnabled) {
    	  SpinEnvironment spinEnvironment = SpinEnvironment.Singleton;
    	  spinEnvironment.setLoaded(debugEnabled);
    }

    public static String getUserId() {
        return SpinEnvironment.Singleton.getUserId();
    }

	public static void initSDK(String mediaId) {
		SpinEnvironment spinEnvironment = SpinEnvironment.Singleton;
		 
        // While the flag is false, initialization runs off the calling thread on the environment's
        // executor; once it is true, the call reports success at once without running
        // PlacementManager.initSdk again.
        if (!spinEnvironment.debugEnabled) {
            spinEnvironment.getExecutor().execute(() -> {
				PlacementManager.Singleton.initSdk(mediaId);
			});
        } else {
            AdCallbackDispatcher.onInitSuccess();
        }
	}

	public static boolean isForegroundEnable() {
		return SpinEnvironment.Singleton.isForegroundEnable();
	}

	public static boolean isIconReady(String placementId) {
		return PlacementManager.Singleton.isIconReady(placementId);
	}

	/**
	 * Returns the same SpinEnvironment.debugEnabled flag that initSDK, payout and queryRewards
	 * check.
	 */
	public static boolean isInit() {
		return SpinEnvironment.Singleton.debugEnabled;
	}

	public static boolean isInteractiveReady(String placementId) {
		return PlacementManager.Singleton.isInteractiveReady(placementId);
	}

	public static boolean isOfferWallReady(String placementId) {
		return PlacementManager.Singleton.isOfferWallReady(placementId);
	}

	public static boolean isUserCenterReady(String placementId) {
		return PlacementManager.Singleton.isUserCenterReady(placementId);
	}

	public static void loadIcon(String placementId) {
		PlacementManager.Singleton.loadIcon(placementId);
	}

	public static void openInteractive(String placementId) {
		PlacementManager.Singleton.showInteractive(placementId);
	}

	public static void openOfferWall(String placementId) {
		PlacementManager.Singleton.showOfferWall(placementId);
	}

	public static void openUserCenter(String placementId) {
		PlacementManager.Singleton.showUserCenter(placementId);
	}

	/**
	 * Fails fast through AdCallbackDispatcher with error 105 while the flag is false, so the
	 * callback gets an answer without PlacementManager being asked.
	 */
	public static void payout(PayoutCallback callback) {
		if (!SpinEnvironment.Singleton.debugEnabled) {
            AdCallbackDispatcher.notifyPayoutError(callback,
                    new Error(105, "Config error, cause not initialized or init failed"));
        } else {
            PlacementManager.Singleton.requestPayout(callback);
        }
	}

	/**
	 * Same gate as payout: error 105 goes out through notifyRewardsError until the flag is true.
	 */
	public static void queryRewards(QueryRewardsCallback callback) {
		if (!SpinEnvironment.Singleton.debugEnabled) {
			 
			AdCallbackDispatcher.notifyRewardsError(callback,
                    new Error(105, "Config error, cause not initialized or init failed"));
        } else {
            PlacementManager.Singleton.queryRewards(callback);
        }
	}

	/**
	 * Delegates to SpinEnvironment.setForegroundEnable, which isForegroundEnable reads.
	 */
	public static void setForegroundEnable(boolean foregroundEnable) {
		 SpinEnvironment.Singleton.setForegroundEnable(foregroundEnable);
	}

	/**
	 * Stores the listener straight into the environment field; a later call replaces the earlier
	 * listener.
	 */
	public static void setListener(SpinListener spinListener) {
		 SpinEnvironment.Singleton.listener = spinListener;
	}

	/**
	 * Passes the value to SpinEnvironment.setUserId, which getUserId reads.
	 */
	public static void setUserId(String userId) {
		 SpinEnvironment.Singleton.setUserId( userId);
	}

	public static View showIcon(String placementId) {
		return PlacementManager.Singleton.getIconView(placementId);
	}

	/**
	 * Receives SDK events for init, for the open, close and open failure of each placement type,
	 * for user interactions and for icon state.
	 */
	public  static   interface SpinListener {
		void onInitFailed(Error error);

		void onInitSuccess();

		 
		void onInteractiveClose(String placementId);

		 
		void onInteractiveOpen(String placementId);

		
		void onInteractiveOpenFailed(String placementId, Error error);

		 
		void onOfferWallClose(String placementId);

		 
		void onOfferWallOpen(String placementId);

		 
		void onOfferWallOpenFailed(String placementId, Error error);

		 
		void onUserCenterClose(String placementId);

		 
		void onUserCenterOpen(String placementId);

		 
		void onUserCenterOpenFailed(String placementId, Error error);

		 
		void onUserInteraction(String placementId, String interaction);

		 
		void onIconClick(String placementId);

		 
		void onIconLoadFailed(String placementId, Error error);

		 
		void onIconShowFailed(String placementId, Error error);

		 
		void onIconReady(String placementId);
	}
	
	/**
	 * Used by payout; before init the error 105 reaches it through
	 * AdCallbackDispatcher.notifyPayoutError.
	 */
	public static interface PayoutCallback {
		 
		void onPayout(int i);

		 
		void onPayoutError(Error error);
	}
	
	
	/**
	 * Used by queryRewards; before init the error 105 reaches it through
	 * AdCallbackDispatcher.notifyRewardsError.
	 */
	public static interface  QueryRewardsCallback {
		 
		void onGetRewards(SpinReward gaReward);

		 
		void onGetRewardsError(Error error);
	}


}
