/*
 * Loads and shows one Google Mobile Ads rewarded ad through a single slot kept in static fields.
 * preloadAd stores the load listener and requests an ad with the SDK context. Its callback fills
 * or clears the cached ad and reports to both the caller's listener and the SDK-wide event
 * listener. show needs a cached ad and an activity; it stores the show listener, attaches
 * full-screen callbacks and presents the ad with a shared reward listener that reads the same
 * static fields. Dismissal or a show failure clears the cache, so preloadAd must run again before
 * the next successful show.
 */
package ads.reward;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.ads.gp.AdSdk;
import app.ads.gp.log.AdLog;
import app.ads.api.listener.AdLoadListener;
import app.ads.api.listener.AdShowListener;
import app.ads.api.event.AdEventListener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 激励视频广告管理器
 * 单例模式，统一管理预加载和展示流程
 */
public final class RewardAdManager {

    /**
     * Cleared on load failure, show failure, dismissal and reset, so isLoaded turns false after
     * any of them.
     */
    private static RewardedAd rewardedAd;

    /**
     * These listeners are static and shared by all calls, so a later preloadAd or show replaces
     * the listener that an earlier pending callback will notify.
     */
    private static AdShowListener showListener;
    private static AdLoadListener loadListener;

    /**
     * The instance holds no state of its own; every method reads the static fields, which
     * RewardEarnedListener also reads.
     */
    public static final RewardAdManager INSTANCE = new RewardAdManager();

    /**
     * 获取缓存的本地广告视频是否已加载好
     */
    public final boolean isLoaded() {
        return rewardedAd != null;
    }

    /**
     * 释放资源
     */
    public final void reset() {
        // Callbacks still pending after this find null listeners and skip caller notification,
        // though the SDK event listener is still told of loads and failures.
        showListener = null;
        loadListener = null;
        rewardedAd = null;
    }

    /**
     * 预加载广告
     * @param adUnitId 广告位ID
     * @param pListener 广告的监听，注意加载还是展示的状态
     */
    public final void preloadAd(@Nullable String adUnitId, @Nullable final AdLoadListener pListener) {
        // A null id or a missing SDK context returns without calling any listener, so the caller
        // gets no callback at all.
        if (adUnitId == null) {
            return;
        }
        AdSdk sdk = AdSdk.INSTANCE;
        Context context = sdk != null ? sdk.getContext() : null;
        if (context == null) {
            return;
        }
        // If preloadAd runs twice before the first load finishes, both results go to this second
        // listener.
        loadListener = pListener;
        AdRequest adRequest = new AdRequest.Builder().build();
        final String currentLoadedId = adUnitId;

        AdLog.i("AdService", "preload reward adId:" + adUnitId);
        RewardedAd.load(
            context,
            currentLoadedId,
            adRequest,
            new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NotNull RewardedAd ad) {
                    // Hold a reference to the loaded ad for future presentation.
                    rewardedAd = ad;
                    // 通知广告成功加载
                    AdLoadListener listener = loadListener;
                    if (listener != null) {
                        // Reports the id read from the loaded ad, not the requested one.
                        listener.onAdLoaded(rewardedAd.getAdUnitId());
                    }
                    AdEventListener est = AdSdk.INSTANCE.getEventListener();
                    if (est != null) {
                        est.onAdLoaded(rewardedAd.getAdUnitId());
                    }
                }
                @Override
                public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
                    // Handle the error.
                    rewardedAd = null;
                    AdLoadListener listener = loadListener;
                    if (listener != null) {
                        int errCode = loadAdError.getCode();
                        String errMessage = loadAdError.getMessage();
                        // No ad object exists here, so the id captured when the call was made is
                        // reported.
                        listener.onAdLoadFailed(currentLoadedId, errCode, errMessage);
                    }
                    AdEventListener est = AdSdk.INSTANCE.getEventListener();
                    if (est != null) {
                        int errorCode = loadAdError.getCode();
                        String errMessage = loadAdError.getMessage();
                        est.onAdLoadFailed(currentLoadedId, errorCode, errMessage);
                    }
                }
            }
        );
    }

    public final void show(@Nullable Activity activity, @Nullable final String adUnitId, @Nullable AdShowListener pListener) {
        // 检测激励视频广告是否已经加载完毕
        if (rewardedAd == null || activity == null) {
            // 未加载完毕直接回调
            AdShowListener listener = pListener;
            if (listener != null) {
                // The two listeners take code and message in opposite order, and String.valueOf
                // turns a null id into "null" only for the caller's listener.
                listener.onAdShowFailed(String.valueOf(adUnitId), "mRewardedAd is null", 10086);
            }
            AdEventListener est = AdSdk.INSTANCE.getEventListener();
            if (est != null) {
                est.onAdShowFailed(adUnitId, 10086, "mRewardedAd is null");
            }
            return;
        }
        // Stored only after the checks above pass. The early failure path reports directly to the
        // listener passed to this call.
        showListener = pListener;

        // A finishing activity returns with no callback, yet showListener has already been
        // replaced by this call's listener.
        if (!activity.isFinishing()) {
            // 设置广告事件监听者
            // Set the ad and content callback.
            if (rewardedAd != null) {
                // Every callback below reports the adUnitId passed to show, which may differ from
                // the cached ad's own id.
                rewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@Nullable AdError error) {
                        rewardedAd = null;
                        // A null error still clears the cached ad but notifies no listener.
                        if (error != null) {
                            int errCode = error.getCode();
                            AdShowListener listener = showListener;
                            if (listener != null) {
                                listener.onAdShowFailed(adUnitId, error.getMessage(), errCode);
                            }

                            AdEventListener est = AdSdk.INSTANCE.getEventListener();
                            if (est != null) {
                                String errMessage = error.getMessage();
                                est.onAdShowFailed(adUnitId, errCode, errMessage);
                            }
                        }

                        AdLog.d("GPRewardAdManager", "RewardedAd was failed load");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissal is reported only to the caller's listener, not to the SDK
                        // event listener.
                        rewardedAd = null;
                        AdShowListener listener = showListener;
                        if (listener != null) {
                            listener.onAdDismissed(adUnitId);
                        }
                        AdLog.d("GPRewardAdManager", "RewardedAd was Dismissed");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdShowListener listener = showListener;
                        if (listener != null) {
                            listener.onAdShowed(adUnitId);
                        }
                        AdLog.d("GPRewardAdManager", "RewardedAd was show");

                        AdEventListener est = AdSdk.INSTANCE.getEventListener();
                        if (est != null) {
                            est.onAdShowed(adUnitId);
                        }
                    }
                });
            }
            // 广告展示时间，执行下面的回调
            if (rewardedAd != null) {
                // A single shared object with no per-call state; it reads showListener and
                // rewardedAd at the moment the reward arrives.
                RewardEarnedListener listener = RewardEarnedListener.INSTANCE;
                rewardedAd.show(activity, listener);
            }
        }
    }


    public static final class RewardEarnedListener implements OnUserEarnedRewardListener {

        public static final RewardEarnedListener INSTANCE = new RewardEarnedListener();

        @Override
        public final void onUserEarnedReward(RewardItem item) {
            AdShowListener listener = showListener;

            if (listener != null) {
                // If dismissal has already cleared rewardedAd when the reward arrives, onRewarded
                // receives null instead of an id.
                String unitId = null;
                if (rewardedAd != null) {
                    unitId = rewardedAd.getAdUnitId();
                }
                listener.onRewarded(unitId);
            }
        }
    }

}
