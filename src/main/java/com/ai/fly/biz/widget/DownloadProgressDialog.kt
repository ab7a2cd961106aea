/*
 * Shows a centred progress dialog, 80% of the screen wide on a transparent window background, with
 * a progress bar, a percentage label and, when an ad id is given, a native ad. The views only
 * exist after onCreate, which runs inside the first show(). onCreate therefore reapplies the
 * stored progress and, for a non-empty adId, registers the dismiss listener and starts loadAd. The
 * attached ad view is kept so a later show() can drop it for members, and the loader is destroyed
 * on dismiss.
 */
package com.ai.fly.biz.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import adservice.AdServiceHolder
import com.ai.fly.R
import com.ai.fly.base.service.IndiaCheckService
import com.ai.fly.login.LoginService
import com.dralavo.commonutil.util.ScreenUtils
import bannerad.GpAdLoader
import tv.athena.core.axis.Axis
import java.util.Locale

class DownloadProgressDialog : Dialog, DialogInterface.OnDismissListener {
    /**
     * A theme id of 0 lets Dialog use the default dialog theme from the context.
     */
    constructor(context: Context, adId: String?) : this(context, 0, adId)

    constructor(context: Context, themeResId: Int, adId: String?) : super(
        context, themeResId
    ) {
        this.adId = adId
    }

    private var adId: String? = null
    private var gpAdLoader: GpAdLoader? = null
    private var targetAdView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress_downlaod)
        val layoutParams = FrameLayout.LayoutParams((ScreenUtils.getScreenWidth() * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        findViewById<LinearLayout>(R.id.rootLl)!!.layoutParams = layoutParams
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        // Reassigning runs the setter again, pushing a value set before the layout existed into
        // the now inflated views.
        progress = progress
        if (!TextUtils.isEmpty(adId)) {
            setOnDismissListener(this)
            loadAd()
        }
    }

    fun loadAd() {
        val loginService = Axis.getService(LoginService::class.java)
        if (loginService != null && loginService.isMember()) {
            return
        }
        val indiaCheckService = Axis.getService(IndiaCheckService::class.java)
        if (indiaCheckService != null && indiaCheckService.admobAdLoadDisable()) {
            return
        }
        // Local copy of the mutable property so the null check below smart-casts it.
        val adId = adId
        adId ?: return
        val container = findViewById<FrameLayout>(R.id.adContainerFl)!!
        container.removeAllViews()
        gpAdLoader =
            AdServiceHolder.getInstance().getAdService()?.createDialogNativeUnifiedAdLoader()
        gpAdLoader?.let {
            val nativeAdView = it.createAdView(
                context,
                adId = adId
            )
            nativeAdView?.let { view ->
                targetAdView=view
                view.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                container.addView(view)
                // The request is only made once an ad view has been attached.
                gpAdLoader?.loadAd()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        gpAdLoader?.destroy()
    }

    override fun show() {
        val loginService = Axis.getService(LoginService::class.java)
        if (loginService != null && loginService.isMember()) {
            // On the first show targetAdView is still null because onCreate runs inside
            // super.show, so this only strips the ad on later shows after the user became a
            // member.
            targetAdView?.let {
                it.visibility = View.GONE
                findViewById<FrameLayout>(R.id.adContainerFl)!!.removeView(it)
            }
        }
        try {
            super.show()
        } catch (e: Exception) {

        }
    }

    var progress: Int = 0
        set(percent) {
            field = percent
            findViewById<ProgressBar>(R.id.circleProgressView)?.progress = percent
            // For example, 42 becomes "42%"; the ?. calls skip the update while the views are not
            // yet inflated.
            findViewById<TextView>(R.id.messageTv)?.let { it.text = String.format(Locale.getDefault(), "%d%%", percent) }
        }
}
