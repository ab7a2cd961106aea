package com.video.playbilling.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import tv.athena.core.axis.Axis;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.template.util.widget.ConfirmDialog;
import com.video.playbilling.R;

import java.util.HashMap;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingReport;
import mt.service.billing.IBillingReportService;
import mt.service.billing.IBillingService;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0002J\u0016\u0010\t\u001a\u00020\u00042\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\f"}, d2 = {"Lcom/video/playbilling/ui/PendingSubscriptionDialog;", "Lcom/template/util/widget/ConfirmDialog;", "()V", "gotoGpSubscription", "", "context", "Landroid/content/Context;", "sku", "", "showDialog", "activity", "Landroidx/fragment/app/FragmentActivity;", "play-billing_release"}, mv = {1, 1, 16})
public final class PendingSubscriptionDialog extends ConfirmDialog {
    public HashMap _$_findViewCache;
    
    public PendingSubscriptionDialog() {
        super();
    }

    public static final void access$gotoGpSubscription(PendingSubscriptionDialog dialog, Context context, String sku) {
        dialog.gotoGpSubscription(context, sku);
    }
    
    public final void showDialog(@NotNull final FragmentActivity activity, @NotNull final String sku) {
        IBillingReportService reportService = Axis.Companion.getService(IBillingReportService.class);
        if (reportService != null) {
            IBillingReport billingReport = reportService.getBillingReport();
            if (billingReport != null) {
                billingReport.pendingDialogShow(sku);
            }
        }
        ConfirmDialog dialog = new ConfirmDialog.Builder().title(activity.getString(R.string.pending_content))
                .canceledOnTouchOutside(false).confirmText(activity.getString(R.string.process))
                .cancelText(activity.getString(R.string.later))
                .confirmListener(new ConfirmDialog.Builder.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        PendingSubscriptionDialog.access$gotoGpSubscription(PendingSubscriptionDialog.this, activity, sku);
                    }
                }).build();
        dialog.show(activity);
        IBillingService billingService = Axis.Companion.getService(IBillingProxyService.class);
        if (billingService != null) {
            LiveData<Boolean> isPurchasedLiveData = billingService.getIsPurchasedLiveData();
            if (isPurchasedLiveData != null) {
                // Closes the dialog once the purchase goes through
                isPurchasedLiveData.observe(activity, new PendingSubscriptionDialog$showDialog$2$1(dialog));
            }
        }
    }
    
    public final void gotoGpSubscription(Context context, String sku) {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sku + "&package="
                    + context.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(268435456);
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Intrinsics.throwNpe();
            }
            if (intent.resolveActivity(packageManager) != null) {
                context.startActivity(intent);
                return;
            }
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sku
                    + "&package=" + context.getPackageName()));
            PackageManager fallbackPackageManager = context.getPackageManager();
            if (fallbackPackageManager == null) {
                Intrinsics.throwNpe();
            }
            if (intent.resolveActivity(fallbackPackageManager) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
    
    public void _$_clearFindViewByIdCache() {
        HashMap findViewCache = this._$_findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
