package com.yy.biugo.lite.config.ads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import common.base.service.api.ServiceLocator;

import kotlin.Metadata;

import com.ad.admob.GpAdIds;
import com.adconfig.ids.AdConfig;
import com.adkit.openad.service.AppOpenAdService;
import com.dralavo.ad.GpAdService;

import com.template.common.ad.AdActivityHelper;
import com.template.common.ad.FullScreenCallback;

import common.base.log.api.Logger;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

@Metadata(
   d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\n\u001a\u00020\u000bH\u0002J\b\u0010\f\u001a\u00020\rH\u0007J\b\u0010\u000e\u001a\u00020\rH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f"},
   d2 = {"Lcom/yy/biugo/lite/config/ads/GpAppOpenAdLoader;", "Landroidx/lifecycle/LifecycleObserver;", "()V", "DIFF_TIME", "", "TAG", "", "gpAppOpenAdListener", "Lcom/template/common/ad/GpAppOpenAdShowTimerListener;", "lastPause", "isPurchased", "", "onPause", "", "onStart", "app_abi64Release"},
   mv = {1, 1, 16}
)
public final class GpAppOpenAdLoader implements LifecycleObserver {
   public static long lastPause = System.currentTimeMillis();
   public static final GpAppOpenAdLoader INSTANCE = new GpAppOpenAdLoader();
   public static FullScreenCallback appOpenAdCallback;

   public static final FullScreenCallback getAppOpenAdCallback(GpAppOpenAdLoader loader) {
      return appOpenAdCallback;
   }

   @OnLifecycleEvent(
      value = Lifecycle.Event.ON_START
   )
   public final void onStart() {
      if (!this.isPurchased()) {
         GpAdService gpAdService = ServiceLocator.INSTANCE.getService(GpAdService.class);
         AppOpenAdService appOpenAdService = gpAdService != null ? gpAdService.appOpenAdService() : null;
         if (appOpenAdService != null && appOpenAdService.isAdAvailable()) {
            FullScreenCallback previousCallback = appOpenAdCallback;
            if (previousCallback != null) {
               previousCallback.release();
            }

            appOpenAdCallback = new AppOpenAdCallback();
            Logger.debug("GpAppOpenAdLoader", "showAdIfAvailable");
            gpAdService = ServiceLocator.INSTANCE.getService(GpAdService.class);
            if (gpAdService != null) {
               appOpenAdService = gpAdService.appOpenAdService();
               if (appOpenAdService != null) {
                  appOpenAdService.show(appOpenAdCallback);
               }
            }
         } else {
            Logger.info("GpAppOpenAdLoader", "closeGpAdActivity");
            AdActivityHelper.close();
         }

      }
   }

   @OnLifecycleEvent(
      value = Lifecycle.Event.ON_PAUSE
   )
   public final void onPause() {
      if (!this.isPurchased()) {
         long llPause = System.currentTimeMillis();
         GpAdService gpAdService = ServiceLocator.INSTANCE.getService(GpAdService.class);
         AppOpenAdService appOpenAdService = gpAdService != null ? gpAdService.appOpenAdService() : null;
         boolean isAdAvailable = appOpenAdService != null ? appOpenAdService.isAdAvailable() : false;
         GpAdIds gpAdIds = AdConfig.INSTANCE.getGpAdIds();
         String appOpenAdId = gpAdIds != null ? gpAdIds.getAppOpenAdId() : null;
         if (appOpenAdId != null) {
            // Reload the app open ad at most once a minute while none is ready to show
            if (lastPause > 0L && llPause - lastPause > 60000L && !isAdAvailable) {
               gpAdService = ServiceLocator.INSTANCE.getService(GpAdService.class);
               if (gpAdService != null) {
                  appOpenAdService = gpAdService.appOpenAdService();
                  if (appOpenAdService != null) {
                     appOpenAdService.release();
                  }
               }

               FullScreenCallback callback = appOpenAdCallback;
               if (callback != null) {
                  callback.release();
               }

               gpAdService = ServiceLocator.INSTANCE.getService(GpAdService.class);
               if (gpAdService != null) {
                  appOpenAdService = gpAdService.appOpenAdService();
                  if (appOpenAdService != null) {
                     appOpenAdService.loadAd(appOpenAdId);
                  }
               }

               String msg = "onPause:" + (llPause - lastPause);
               Logger.info("GpAppOpenAdLoader", msg);
               lastPause = llPause;
            }
         }
      }

   }

   public final boolean isPurchased() {
      IBillingService service = (IBillingProxyService)ServiceLocator.INSTANCE.getService(IBillingProxyService.class);
      return service != null && service.isPurchased();
   }
}
