/*
 * Shows a pro-upgrade prompt whose confirm button starts an in-app purchase, or opens login first
 * for a logged-out user. The dialog registers with EventBus as soon as it is built and unregisters
 * in dismiss. While registered, any LoginEvent re-enters startPay and then closes the dialog.
 * startPay treats a VIP rank as already paid, and it only calls PayService when materialItem
 * carries a sku.
 */
package com.ai.fly.biz.material.edit

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ai.fly.R
import com.ai.fly.login.LoginService
import com.ai.fly.pay.PayService
import com.bi.basesdk.pojo.MaterialItem
import com.dralavo.commonutil.util.AppUtils
import com.dralavo.commonutil.util.ToastUtil
import enums.UserRank
import event.LoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import stat.StatsHelper
import tv.athena.core.axis.Axis

class ActionProDialog
@JvmOverloads
constructor(context: Context, themeResId: Int = R.style.ProActionDialogTheme) : Dialog(context, themeResId), View.OnClickListener {
    // Source of the sku, goods id and type passed to PayService; while it is null, startPay does
    // nothing for a non-VIP user.
    private var materialItem: MaterialItem? = null

    init {
        setContentView(R.layout.dialog_pay_pro_action)
        findViewById<Button>(R.id.payConfirmBtn)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.payCancelBtn)!!.setOnClickListener(this)
        // The registration lasts until dismiss; Dialog.cancel also goes through dismiss, so the
        // cancel button unregisters too.
        EventBus.getDefault().register(this)

    }

    fun startPay() {
        val loginService = Axis.getService(LoginService::class.java)
        val isVip = loginService?.getUserProfile()?.iRank == UserRank.VIP.value()
        if (isVip) {
            ToastUtil.showToast("pay success")
            dismiss()
            return
        }
        materialItem?.biGoodsExt?.sku?.let {
            val payService = Axis.getService(PayService::class.java)
            // A missing goods id or type falls back to 0; the empty string and 925 are passed
            // through unchanged.
            payService?.startInAppPay(context, it, "", materialItem?.biGoodsExt?.id
                    ?: 0, materialItem?.biGoodsExt?.type ?: 0, 925)
        }
    }

    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        when (v) {
            findViewById<Button>(R.id.payConfirmBtn) -> {
                StatsHelper.getInstance().onEvent("MaterialDialogPayClick")
                val loginService = Axis.getService(LoginService::class.java)
                val isLogin = loginService?.isLogin() == true
                if (isLogin) {
                    startPay()
                } else {
                    AppUtils.getActivity(context)?.let {
                        val act = Axis.getService(LoginService::class.java)
                        act?.gotoLogin(it,"material_edit")
                    }
                }

            }
            findViewById<TextView>(R.id.payCancelBtn) -> {
                cancel()
            }
        }
    }

    // Runs on the main thread for any LoginEvent without looking at its content, then closes the
    // dialog if it is still visible.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: LoginEvent) {
        startPay()
        if (isShowing) {
            dismiss()
        }
    }

}
