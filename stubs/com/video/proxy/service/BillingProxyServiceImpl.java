/*
 * Stand-in for the billing proxy service (Google Play Billing and the third-party payment behind
 * IBillingProxyService are not rebuilt): it answers unpaid. No product is offered until a test
 * offers some, nothing is bought through it, and only a test's own call marks a purchase.
 */
package com.video.proxy.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.video.proxy.ui.SubcriptionActivity;

import java.util.Collections;
import java.util.List;

import mt.database.entity.AugmentedSkuDetails;
import mt.service.billing.BillingIntent;
import mt.service.billing.IBillingProxyService;

public class BillingProxyServiceImpl implements IBillingProxyService {
    private final MutableLiveData<Boolean> isReadyLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> isPurchasedLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<List<AugmentedSkuDetails>> skuDetailsLiveData =
            new MutableLiveData<>(Collections.emptyList());
    private final MutableLiveData<String> pendingOrderLiveData = new MutableLiveData<>();

    /**
     * For tests: the products the store offers; the service is ready once some are offered.
     */
    public void offerSkuDetails(List<AugmentedSkuDetails> skuDetails) {
        skuDetailsLiveData.setValue(skuDetails);
        isReadyLiveData.setValue(!skuDetails.isEmpty());
    }

    /**
     * For tests: whether the user owns a subscription.
     */
    public void setPurchased(boolean purchased) {
        isPurchasedLiveData.setValue(purchased);
    }

    /**
     * No store to connect to.
     */
    @Override
    public void init(Context application) {
    }

    @Override
    public boolean isReady() {
        return Boolean.TRUE.equals(isReadyLiveData.getValue());
    }

    @Override
    public void queryPurchasesAsync() {
        isPurchasedLiveData.postValue(isPurchased());
    }

    @Override
    public boolean isPurchased() {
        return Boolean.TRUE.equals(isPurchasedLiveData.getValue());
    }

    /**
     * No store to pay through: every purchase fails to start.
     */
    @Override
    public boolean makePurchase(FragmentActivity activity, BillingIntent intent) {
        return false;
    }

    @Override
    public String getSubscriptionPolicy(Context context) {
        return "";
    }

    @Override
    public boolean gotoSubActivity(Context activity, BillingIntent intent) {
        Intent start = new Intent(activity, SubcriptionActivity.class).putExtra("parcelableExtend", intent);
        if (!(activity instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(start);
        return true;
    }

    @Override
    public boolean justGotoSubActivity(Activity activity, BillingIntent intent) {
        return gotoSubActivity(activity, intent);
    }

    @Override
    public boolean canPay() {
        return false;
    }

    @Override
    public boolean isBillingSupport() {
        return true;
    }

    /**
     * No order is ever pending, so there is nothing to show.
     */
    @Override
    public void showPendingDialog(FragmentActivity activity, String resultMessage) {
    }

    @Override
    public LiveData<Boolean> getIsReadyLiveData() {
        return isReadyLiveData;
    }

    @Override
    public LiveData<Boolean> getIsPurchasedLiveData() {
        return isPurchasedLiveData;
    }

    @Override
    public LiveData<List<AugmentedSkuDetails>> getAugmentedSkuDetailsLiveData() {
        return skuDetailsLiveData;
    }

    @Override
    public LiveData<String> pendingOrderLiveData() {
        return pendingOrderLiveData;
    }

    @Override
    public boolean isGooglePlayBilling() {
        return true;
    }

    @Override
    public int getActiveDays() {
        return 0;
    }

    @Override
    public boolean firstShowGuide(Context context) {
        return false;
    }
}
