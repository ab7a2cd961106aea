package com.template.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.template.util.widget.ConfirmDialog;
import com.yy.thirdpartybilling.R;

import framework.core.log.api.Logger;
import tv.athena.core.axis.Axis;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import mt.database.entity.OrderInfo;
import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingReport;
import mt.service.billing.IBillingReportService;
import mt.service.billing.IBillingService;

@Metadata(d1 = {"\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u001a\u0010\u0002\u001a\u0016\u0012\u0004\u0012\u00020\u0004 \u0005*\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0006"}, d2 = {"<anonymous>", "", "it", "", "Lmt/database/entity/OrderInfo;", "kotlin.jvm.PlatformType", "accept"}, mv = {1, 1, 16})
public final class ThirdPartyPendingDialog$showDialog$2<T> implements Consumer {
    public final ThirdPartyPendingDialog this$0;
    public final String val$sku;
    public final FragmentActivity val$activity;

    @Override
    public void accept(Object o) {
        accept((List) o);
    }

    public final void accept(List<OrderInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList<OrderInfo> matchingOrders = new ArrayList<>();
        for (OrderInfo orderInfo : list) {
            if (Intrinsics.areEqual(orderInfo.getProdId(), val$sku)) {
                matchingOrders.add(orderInfo);
            }
        }
        OrderInfo info = CollectionsKt.firstOrNull(matchingOrders);
        if (info != null) {
            if (info.getHasGuide()) {
                return;
            }
            IBillingReportService reportService = Axis.Companion.getService(IBillingReportService.class);
            if (reportService != null) {
                IBillingReport billingReport = reportService.getBillingReport();
                if (billingReport != null) {
                    billingReport.pendingDialogShow(val$sku);
                }
            }
            Logger.info("ThirdPartyPendingDialog", "orderInfo = " + info);
            ConfirmDialog dialog = new ConfirmDialog.Builder().title(val$activity.getString(R.string.pending_content))
                    .canceledOnTouchOutside(false).confirmText(val$activity.getString(R.string.process))
                    .cancelText(val$activity.getString(R.string.later))
                    .confirmListener(new ThirdPartyPendingDialog$showDialog$2$$special$$inlined$also$lambda$1(info,
                            this)).build();
            dialog.show(val$activity);
            IBillingService billingService = Axis.Companion.getService(IBillingProxyService.class);
            if (billingService != null) {
                LiveData<Boolean> isPurchasedLiveData = billingService.getIsPurchasedLiveData();
                if (isPurchasedLiveData != null) {
                    isPurchasedLiveData.observe(val$activity, new ThirdPartyPendingDialog$showDialog$2$2$2$1(dialog));
                }
            }
        }
    }

    public ThirdPartyPendingDialog$showDialog$2(ThirdPartyPendingDialog dialog, String sku, FragmentActivity activity) {
        this$0 = dialog;
        val$sku = sku;
        val$activity = activity;
    }
}
