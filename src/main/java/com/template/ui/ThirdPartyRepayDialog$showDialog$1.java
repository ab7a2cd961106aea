package com.template.ui;

import androidx.fragment.app.FragmentActivity;

import com.template.util.widget.ConfirmDialog;

import tv.athena.core.axis.Axis;

import kotlin.Metadata;

import mt.service.billing.BillingIntent;
import mt.service.billing.BillingIntentBuilder;
import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

@Metadata(d1 = {"\0\u0011\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016\u00a8\u0006\u0004"}, d2 = {"com/template/ui/ThirdPartyRepayDialog$showDialog$1", "Lcom/template/util/widget/ConfirmDialog$Builder$ConfirmListener;", "onConfirm", "", "third-party-billing_release"}, mv = {1, 1, 16})
public final class ThirdPartyRepayDialog$showDialog$1 extends ConfirmDialog.Builder.ConfirmListener {
    public final FragmentActivity $activity;

    public ThirdPartyRepayDialog$showDialog$1(FragmentActivity activity) {
        super();
        $activity = activity;
    }

    // Opens the subscription page again and closes the current screen
    @Override
    public void onConfirm() {
        IBillingService billingService = Axis.Companion.getService(IBillingProxyService.class);
        if (billingService != null) {
            BillingIntent intent = new BillingIntentBuilder().setFrom("10").setAdFrom("").build();
            billingService.gotoSubActivity($activity, intent);
            $activity.finish();
        }
    }
}
