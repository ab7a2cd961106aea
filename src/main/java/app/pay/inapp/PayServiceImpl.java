/*
 * Implements PayService. It answers membership from the billing proxy service looked up through
 * Axis, turns Google Play Billing response codes into localized text, and starts the purchase and
 * subscription activities. It also preloads or clears subscription goods through the
 * SubGoodsLoader singleton. It keeps a set of PayListener objects, and onPaySuccess and onPayFail
 * fan out to every listener registered at that moment. Subscription goods preloading is deferred
 * onto the main thread through a shared enum Runnable.
 */
package app.pay.inapp;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.fly.pay.PayListener;
import com.ai.fly.pay.PayService;
import com.ai.fly.pay.R;
import com.ai.fly.pay.inapp.BillingInAppPayActivity;
import com.ai.fly.pay.inapp.InAppSubsActivity;
import com.ai.fly.pay.inapp.subscribe.SubGoodsLoader;
import com.ai.fly.pay.inapp.subscribe.material.MaterialSubPayActivity;
import com.android.billingclient.api.BillingClient;
import com.ai.fly.pay.inapp.PayUtils;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

import app.cache.CommonServiceBase;
import com.template.util.taskexecutor.YYTaskExecutor;

import mt.service.billing.IBillingProxyService;
import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;
import tv.athena.util.RuntimeInfo;

@ServiceRegister(serviceInterface = PayService.class)
public final class PayServiceImpl extends CommonServiceBase implements PayService {
    
    /**
        支付监听
    */
    public final CopyOnWriteArraySet<PayListener> payListener = new CopyOnWriteArraySet();

    /**
     * A member is one whose subscription the billing service has recorded; without the service, none.
     */
    @Override
    public boolean isMember() {
        IBillingProxyService billing = Axis.Companion.getService(IBillingProxyService.class);
        return billing != null && billing.isPurchased();
    }

    @NonNull
    @Override
    public String getTermsUrl() {
        return PayUtils.getTermsOfUseUrl();
    }

    /**
     * Turns a Play Billing response code into localized text from resources; any code not listed
     * in the switch gets the pay_gb_known_error string.
     */
    @NonNull
    @Override
    public String getGoogleBillingCodeDesc(int code) {
        // Uses the RuntimeInfo application context rather than a caller's, so no Activity is
        // needed; every branch dereferences it.
        final Context context = RuntimeInfo.getContext();
        switch (code) {
            case BillingClient.BillingResponseCode.ERROR:
                return context.getString(R.string.pay_gb_error);
            case BillingClient.BillingResponseCode.OK:
                return context.getString(R.string.pay_gb_ok);
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return context.getString(R.string.pay_gb_item_already_owned);
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return context.getString(R.string.pay_gb_item_not_owned);
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return context.getString(R.string.pay_gb_item_unavailable);
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return context.getString(R.string.pay_gb_user_canceled);
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return context.getString(R.string.pay_gb_service_timeout);
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return context.getString(R.string.pay_gb_developer_error);
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return context.getString(R.string.pay_gb_feature_not_supported);
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return context.getString(R.string.pay_gb_service_unavailable);
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return context.getString(R.string.pay_gb_billing_unavailable);
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return context.getString(R.string.pay_gb_service_disconnected);
            default:
                return context.getString(R.string.pay_gb_known_error);
        }
    }

    /**
     * Posts PreloadTask to the main thread with a delay of 1000, so the goods load starts after
     * this call returns rather than inline.
     */
    @Override
    public void preLoadSubGoodsInfo() {
        //延迟预加载订阅商品信息
        YYTaskExecutor.postToMainThread(PreloadTask.INSTANCE, 1000);
    }

    @Override
    public void preLoadMaterialSubLockGoods(int type, int id) {
        // Uses the same SubGoodsLoader singleton that releasePreLoadedGoods clears.
        SubGoodsLoader.INSTANCE.loadMaterialSubLockGoods(type, id);
    }

    @Override
    public void releasePreLoadedGoods() {
        // Calls clear on the SubGoodsLoader singleton that both preload methods use.
        SubGoodsLoader.INSTANCE.clear();
    }

    @Override
    public void startInAppPay(@NonNull Context context, @NonNull String skuId, @NonNull String bizId, long itemId, int type, int requestCode) {
        BillingInAppPayActivity.Companion.launch(context, skuId, bizId, itemId, type, requestCode);
    }

    @Override
    public void startInAppSubsActivityForResult(@NonNull Activity activity, int requestCode, int startBy, int id, @Nullable String bid, int biugoFrom) {
        InAppSubsActivity.Companion.start(activity, requestCode, startBy);
    }

    @Override
    public void startMaterialSubPayForResult(@NonNull Activity activity, int requestCode, int id, @NonNull String bId) {
        MaterialSubPayActivity.launcher.startForResult(activity, requestCode, id, bId);
    }

    @Override
    public void registerPayListener(@NonNull PayListener listener) {
        // Set semantics drop a listener already present by equals, so registering twice still
        // yields one callback per event.
        payListener.add(listener);
    }

    @Override
    public void unRegisterPayListener(@NonNull PayListener listener) {
        // Removes the first listener equal to the given one. The set holds at most one such
        // element, so stopping there loses nothing, and removing while iterating is allowed
        // because the iterator walks a snapshot.
        for (Iterator<PayListener> it = payListener.iterator(); it.hasNext(); ) {
            PayListener pay = it.next();
            if (Objects.equals(pay, listener)) {
                payListener.remove(pay);
                break;
            }
        }
    }

    @Override
    public void onPaySuccess() {
        // Iterates a snapshot of the set, so listeners may unregister inside their callback; an
        // exception thrown by one listener stops delivery to the rest.
        for (PayListener listener : payListener) {
            listener.onPaySuccess();
        }
    }

    @Override
    public void onPayFail(int errorCode, @Nullable String errorMsg) {
        // Same delivery rules as onPaySuccess; errorMsg may be null and is passed on unchanged.
        for (PayListener listener : payListener) {
            listener.onPayFail(errorCode, errorMsg);
        }
    }

    /*预加载任务*/
    private enum PreloadTask implements Runnable {
        /**
         * The single enum constant gives one shared, stateless Runnable, so every
         * preLoadSubGoodsInfo call posts the same object.
         */
        INSTANCE;

        @Override
        public void run() {
            //预加载订阅商品信息
            SubGoodsLoader.INSTANCE.loadSubGoods();
        }
    }

}
