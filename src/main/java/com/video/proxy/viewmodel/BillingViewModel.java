/*
 * Android view model that exposes subscription billing state from a billing proxy service looked
 * up through Axis, and decides whether the subscription screen may open. The constructor copies
 * the service's LiveData references once, while the boolean queries ask the service on every call.
 * gotoSubcriptionActivity runs a fixed chain of checks (network, billing support, readiness,
 * existing purchase, remote first-subscription config) and stops at the first that fails. Each
 * outcome is reported to an optional report service, with false and a reason string on refusal.
 * clickGuideButton uses that boolean to fall back to the main screen.
 */
package com.video.proxy.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import tv.athena.core.axis.Axis;
import framework.base.util.log.Logger;

import com.template.util.NetworkUtil;
import com.template.util.pref.SharedPrefUtils;
import com.video.proxy.R;
import com.video.proxy.data.BillingProxyConfig;
import com.video.proxy.ui.SubcriptionActivity;

import java.util.List;

import mt.database.entity.AugmentedSkuDetails;
import mt.service.billing.BillingIntent;
import mt.service.billing.IAppsFlyerService;
import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingReport;
import mt.service.billing.IBillingReportService;
import mt.service.router.IMainService;

public final class BillingViewModel extends AndroidViewModel { public final
LiveData<List<AugmentedSkuDetails>> augmentedSkuDetailsLiveData;
    public final LiveData<Boolean> isPurchasedLiveData;
    public final String logTag = "BillingViewModel";
    public final IBillingProxyService billingProxyService;
    public final LiveData<Boolean> isReadyLiveData;
    public BillingViewModel(Application application) {
        super(application);
                // This lookup has no null check, so the constructor needs the service to be
                // registered; the next lines dereference it and would throw a NullPointerException
                // otherwise.
                IBillingProxyService iBillingProxyService = Axis.Companion.getService(IBillingProxyService.class);
                this.billingProxyService = iBillingProxyService;
                // The LiveData objects are fetched once here, so the getters hand observers the
                // service's own streams rather than snapshots.
                this.augmentedSkuDetailsLiveData = this.billingProxyService.getAugmentedSkuDetailsLiveData();
                this.isPurchasedLiveData = this.billingProxyService.getIsPurchasedLiveData();
                this.isReadyLiveData = this.billingProxyService.getIsReadyLiveData();
            }
    public final LiveData<Boolean> getIsReadyLiveData() {
        return this.isReadyLiveData;
    }

    public final void queryPurchase() {
        this.billingProxyService.queryPurchasesAsync();
    }

    public final LiveData<List<AugmentedSkuDetails>> getAugmentedSkuDetailsLiveData() {
        return this.augmentedSkuDetailsLiveData;
    }

    /**
     * This query and the other boolean ones below read the service directly on each call, so they
     * can differ from the last value an observer of the matching LiveData has seen.
     */
    public final boolean isGooglePlayBilling() {
        return this.billingProxyService.isGooglePlayBilling();
    }

    public final boolean isBillingSupport() {
        return this.billingProxyService.isBillingSupport();
    }

    public final boolean isPurchased() {
        return this.billingProxyService.isPurchased();
    }

    public final LiveData<Boolean> getIsPurchasedLiveData() {
        return this.isPurchasedLiveData;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        Logger.log(this.logTag, "onCleared");
    }

    public final boolean isReady() {
        return this.billingProxyService.isReady();
    }

    public final boolean makePurchase(FragmentActivity activity, BillingIntent billingIntent) {
        return this.billingProxyService.makePurchase(activity, billingIntent);
    }

    /**
     * Returns true only when the subscription activity was started. The check order decides which
     * reason is reported: with no network, billing support, readiness and purchase state are never
     * consulted.
     */
    public final boolean gotoSubcriptionActivity(Activity activity, int requestCode) {
        if (!NetworkUtil.isAvailable(activity)) {
            Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            IBillingReportService reportService = Axis.Companion.getService(IBillingReportService.class);
            if (reportService != null) {
                IBillingReport billingReport = reportService.getBillingReport();
                if (billingReport != null) {
                    billingReport.gotoSubActivity(false, "network error");
                }
            }

            return false;
        } else {
            // The billing-support flag goes to this service before the support check below, so it
            // is sent even when billing turns out to be unsupported.
            IAppsFlyerService appsFlyerService = Axis.Companion.getService(IAppsFlyerService.class);
            if (appsFlyerService != null) {
                appsFlyerService.playBilliingEnabled(this.isBillingSupport());
            }

            if (!this.isBillingSupport()) {
                Toast.makeText(activity, R.string.billing_unavailabe, Toast.LENGTH_SHORT).show();
                IBillingReportService reportService = Axis.Companion.getService(IBillingReportService.class);
                if (reportService != null) {
                    IBillingReport billingReport = reportService.getBillingReport();
                    if (billingReport != null) {
                        billingReport.gotoSubActivity(false, "billing not supprot");
                    }
                }

                return false;
            } else if (!this.isReady()) {
                IBillingReportService reportService = Axis.Companion.getService(IBillingReportService.class);
                if (reportService != null) {
                    IBillingReport billingReport = reportService.getBillingReport();
                    if (billingReport != null) {
                        billingReport.gotoSubActivity(false, "data not ready");
                    }
                }

                return false;
            } else if (this.isPurchased()) {
                Toast.makeText(activity, R.string.sub_success, Toast.LENGTH_SHORT).show();
                IBillingReportService reportService = Axis.Companion.getService(IBillingReportService.class);
                if (reportService != null) {
                    IBillingReport billingReport = reportService.getBillingReport();
                    if (billingReport != null) {
                        billingReport.gotoSubActivity(false, "user already purchased");
                    }
                }

                return false;
            } else if (!BillingProxyConfig.INSTANCE.supportFirstSub()) {
                SharedPrefUtils.put(R.string.pref_key_first_subscription, false);
                SharedPrefUtils.put(R.string.pref_key_subscription_count, 1);
                IBillingReportService reportService = Axis.Companion.getService(IBillingReportService.class);
                if (reportService != null) {
                    IBillingReport billingReport = reportService.getBillingReport();
                    if (billingReport != null) {
                        billingReport.gotoSubActivity(false, "service config first billing not support");
                    }
                }

                return false;
            } else {
                // The show count and the time of showing are written before the activity starts;
                // the time is stored as the decimal string of the epoch milliseconds, for example
                // "1700000000000".
                SharedPrefUtils.put("sp_show_count", 1);
                SharedPrefUtils.put("sp_show_sub_time", String.valueOf(System.currentTimeMillis()));
                SubcriptionActivity.Companion.start(activity, requestCode);
                IBillingReportService reportService = Axis.Companion.getService(IBillingReportService.class);
                if (reportService != null) {
                    IBillingReport billingReport = reportService.getBillingReport();
                    if (billingReport != null) {
                        // A success report carries no reason, so the reason argument is null only
                        // on this path.
                        billingReport.gotoSubActivity(true, null);
                    }
                }

                return true;
            }
        }
    }

    // Opens the main screen instead when the subscription page cannot be shown.
    public final void clickGuideButton(Activity activity) {
        // Any refusal, including an existing purchase or a missing network, sends the user to the
        // main screen instead; if the main service is not registered, nothing happens.
        if (!this.gotoSubcriptionActivity(activity, 10086)) {
            IMainService service = Axis.Companion.getService(IMainService.class);
            if (service != null) {
                service.launch(activity, null, null, false);
            }
        }
    }
}
