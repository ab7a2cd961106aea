/*
 * Ends an app-open ad's full-screen display. When showing fails or the ad is dismissed, it marks
 * itself dismissed. On all three events it releases whatever callback GpAppOpenAdLoader currently
 * holds, which onStart sets to a fresh AppOpenAdCallback just before showing the ad.
 */
package com.yy.biugo.lite.config.ads;

import com.template.common.ad.FullScreenCallback;

import org.jetbrains.annotations.NotNull;

public final class AppOpenAdCallback extends FullScreenCallback {
   @Override
   public void onAdFailedToShow(int errorCode, @NotNull String msg) {
      super.onAdFailedToShow(errorCode, msg);
      this.setDismissed(true);
      FullScreenCallback callback = GpAppOpenAdLoader.getAppOpenAdCallback(GpAppOpenAdLoader.INSTANCE);
      if (callback != null) {
         callback.release();
      }

   }

   @Override
   public void onAdDismissedFullScreenContent() {
      super.onAdDismissedFullScreenContent();
      this.setDismissed(true);
      FullScreenCallback callback = GpAppOpenAdLoader.getAppOpenAdCallback(GpAppOpenAdLoader.INSTANCE);
      if (callback != null) {
         callback.release();
      }

   }

   @Override
   public void onAdShowedFullScreenContent() {
      // Releases the held callback as soon as the ad appears but, unlike the other two handlers,
      // leaves the dismissed flag unset.
      super.onAdShowedFullScreenContent();
      FullScreenCallback callback = GpAppOpenAdLoader.getAppOpenAdCallback(GpAppOpenAdLoader.INSTANCE);
      if (callback != null) {
         callback.release();
      }

   }
}
