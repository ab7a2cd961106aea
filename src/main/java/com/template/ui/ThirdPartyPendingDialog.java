package com.template.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dralavo.router.RouterHelper;

import com.template.util.RuntimeContext;
import com.template.util.taskexecutor.YYTaskExecutor;
import com.template.util.widget.ConfirmDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import mt.database.LocalBillingDb;
import mt.database.entity.OrderInfo;

@Metadata(d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\bH\u0016J\u0016\u0010\u000e\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000f\u001a\u00020\u0010R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012"}, d2 = {"Lcom/template/ui/ThirdPartyPendingDialog;", "Lcom/template/util/widget/ConfirmDialog;", "()V", "disposable", "Lio/reactivex/disposables/Disposable;", "localBillingDb", "Lmt/database/LocalBillingDb;", "dealSku", "", "activity", "Landroidx/fragment/app/FragmentActivity;", "orderInfo", "Lmt/database/entity/OrderInfo;", "onDestroy", "showDialog", "sku", "", "Companion", "third-party-billing_release"}, mv = {1, 1, 16})
public final class ThirdPartyPendingDialog extends ConfirmDialog {
    public final LocalBillingDb localBillingDb;
    public Disposable disposable;
    public HashMap _$_findViewCache;

    static {
        new Companion(null);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }
    
    public final void showDialog(@org.jetbrains.annotations.NotNull()
    androidx.fragment.app.FragmentActivity activity, @org.jetbrains.annotations.NotNull()
    java.lang.String sku) {
        // Orders are read on the io scheduler and handed to the dialog logic on the main thread
        disposable = Observable.create(new ObservableOnSubscribe<List<OrderInfo>>() {
            @Override
            public final void subscribe(@org.jetbrains.annotations.NotNull() ObservableEmitter<List<OrderInfo>> it) {
                List<OrderInfo> orderInfoSync = ThirdPartyPendingDialog.access$getLocalBillingDb$p(ThirdPartyPendingDialog.this)
                        .orderInfoDao().getOrderInfoSync();
                if (orderInfoSync != null) {
                    it.onNext(orderInfoSync);
                    it.onComplete();
                } else {
                    it.tryOnError(new IllegalStateException("order info list is null or empty"));
                    it.onComplete();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ThirdPartyPendingDialog$showDialog$2(this, sku, activity),
                        ThirdPartyPendingDialog$StackTraceConsumer.instance);
    }
    
    public final void dealSku(androidx.fragment.app.FragmentActivity activity, mt.database.entity.OrderInfo orderInfo) {
        RouterHelper.handleUrl(activity,
                "https://thirdpay.shop.example/check.html?orderId=" + orderInfo.getOrderId());
        // Marks the order as guided so the pending dialog is not shown for it again
        YYTaskExecutor.dbThreadExecute(new Runnable() {
            @Override
            public final void run() {
                OrderInfo guidedOrderInfo = orderInfo.copy(orderInfo.getOrderId(), orderInfo.getProdId(),
                        orderInfo.getStatus(), orderInfo.getPayContent(), true);
                ThirdPartyPendingDialog.access$getLocalBillingDb$p(ThirdPartyPendingDialog.this).orderInfoDao()
                        .insertOrUpdate(guidedOrderInfo);
            }
        });
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
    
    public void _$_clearFindViewByIdCache() {
        HashMap _$_findViewCache = this._$_findViewCache;
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    public ThirdPartyPendingDialog() {
        super();
        Context applicationContext = RuntimeContext.getContext();
        localBillingDb = LocalBillingDb.Companion.getInstance(applicationContext);
    }

    public static final void access$dealSku(ThirdPartyPendingDialog dialog, FragmentActivity activity, OrderInfo orderInfo) {
        dialog.dealSku(activity, orderInfo);
    }

    public static final LocalBillingDb access$getLocalBillingDb$p(ThirdPartyPendingDialog dialog) {
        return dialog.localBillingDb;
    }
    
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
