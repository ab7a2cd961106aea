/*
 * Builds an exit-confirmation dialog, 80% of the screen wide, whose two buttons are forwarded to a
 * caller-supplied DialogInterface.OnClickListener as BUTTON_NEGATIVE and BUTTON_POSITIVE, and
 * which may also show a native ad. The ad is requested once from init through the ad service. The
 * loader it creates is held in gpAdLoader and destroyed when the dialog is dismissed. The dialog
 * does not close itself on a button tap, so the listener decides whether to dismiss.
 */
package com.ai.fly.biz.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import adservice.AdServiceHolder
import ads.AdIdConfig
import com.ai.fly.R
import com.ai.fly.base.service.IndiaCheckService
import com.ai.fly.login.LoginService
import com.dralavo.commonutil.util.ScreenUtils
import bannerad.GpAdLoader
import tv.athena.core.axis.Axis

class AppExitDialog @JvmOverloads constructor(
    context: Context,
    themeId: Int = R.style.ProActionDialogTheme
) : Dialog(
    context,
    themeId
), View.OnClickListener, DialogInterface.OnDismissListener {
    private var gpAdLoader: GpAdLoader? = null
    private var btnClickListener: DialogInterface.OnClickListener? = null

    init {
        setContentView(R.layout.dialog_app_exit)
        findViewById<LinearLayout>(R.id.rootLl)!!.layoutParams =
            FrameLayout.LayoutParams((ScreenUtils.getScreenWidth() * 0.8f).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.negativeTv)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.positiveTv)!!.setOnClickListener(this)
        setOnDismissListener(this)
        loadAd()
    }

    fun loadAd() {
        // Members, a true admobAdLoadDisable from IndiaCheckService, and a missing
        // appExitDialogAdId each leave the ad container empty.
        val loginService = Axis.getService(LoginService::class.java)
        if (loginService != null && loginService.isMember()) {
            return
        }

        val indiaCheckService = Axis.getService(IndiaCheckService::class.java)
        if (indiaCheckService != null && indiaCheckService.admobAdLoadDisable()) {
            return
        }

        val adId = AdIdConfig.getAdmobIds()?.appExitDialogAdId
        adId ?: return

        val container = findViewById<FrameLayout>(R.id.adContainerFl)!!
        // Cleared first so a repeated call does not stack a second ad view.
        container.removeAllViews()

        gpAdLoader =
            AdServiceHolder.getInstance().getAdService()?.createDialogNativeUnifiedAdLoader()
        gpAdLoader?.let {
            val nativeAdView = it.createAdView(
                context,
                adId = adId
            )
            nativeAdView?.let { view ->
                view.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                container.addView(view)
            }
        }
        // Runs whenever a loader exists, even if createAdView returned no view to attach.
        gpAdLoader?.loadAd()
    }

    override fun onClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.negativeTv) -> btnClickListener?.onClick(
                this@AppExitDialog,
                DialogInterface.BUTTON_NEGATIVE
            )
            findViewById<TextView>(R.id.positiveTv) -> btnClickListener?.onClick(
                this@AppExitDialog,
                DialogInterface.BUTTON_POSITIVE
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Releases the loader created in loadAd; if no ad was requested, gpAdLoader is null and
        // nothing happens.
        gpAdLoader?.destroy()
    }

    fun setBtnClickListener(listener: DialogInterface.OnClickListener) {
        btnClickListener = listener
    }
}
