/*
 * Declares the in-app payment contract: a membership check, starting a purchase or a subscription
 * screen, preloading and releasing goods info, and PayListener registration beside the
 * onPaySuccess and onPayFail reporting methods. The three-argument subscription overload has a
 * default body that delegates to the six-argument one, so implementations only supply the longer
 * form.
 */
package com.ai.fly.pay;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inapp 支付服务
 *
 */
@Keep
public interface PayService {
    /**
     * Shared holder reachable from the interface; CompanionObject has no members beyond its single
     * INSTANCE.
     */
    @NotNull
    CompanionObject Companion = CompanionObject.INSTANCE;
    boolean isMember();

    /**
     * 内购发起支付
     */
    void startInAppPay(@NotNull Context context, @NotNull String skuId, @NotNull String bizId, long itemId, int type, int requestCode);

    void registerPayListener(@NotNull PayListener listener);

    void unRegisterPayListener(@NotNull PayListener listener);

    void onPaySuccess();//支付成功

    void onPayFail(int code, @Nullable String msg);//取消/失败

    @NotNull
    String getGoogleBillingCodeDesc(int code);

    /**
     * The address of the subscription's terms of use.
     */
    @NotNull
    String getTermsUrl();

    //选择内购订阅界面
    void startInAppSubsActivityForResult(@NotNull Activity activity, int startBy, int fromType, int bid, @Nullable String from, int requestCode);

    /** Opens the subscription page for a result, for a screen that names no material. */
    default void startInAppSubsActivityForResult(@NotNull Activity activity, int requestCode, int startBy) {
        startInAppSubsActivityForResult(activity, requestCode, startBy, 0, null, 0);
    }

    void preLoadSubGoodsInfo();

    void preLoadMaterialSubLockGoods(int bizType, int bid);//素材库预加载商品信息

    void releasePreLoadedGoods();

    void startMaterialSubPayForResult(@NotNull Activity activity, int startBy, int bid, @NotNull String from);

    /**
     * Values for the startBy parameter that name what opened the subscription page, for example 3
     * for the material-lock case.
     */
    int SUBPAY_START_BY_BOTTOM_PRO_CLICK = 1;
    int SUBPAY_START_BY_WATER_CLOSE = 2;
    int SUBPAY_START_BY_MATERIAL_LOCK = 3;//素材库加锁

    int GP_CONFIG_BIZ_TYPE_MATERIAL = 1;

    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }
}
