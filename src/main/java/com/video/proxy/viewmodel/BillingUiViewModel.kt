package com.video.proxy.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.template.util.RuntimeContext
import com.video.proxy.R
import com.video.proxy.data.BillingProxyConfig
import mt.service.billing.IBillingConfigService
import tv.athena.core.axis.Axis

/**
 * UI state of the subscription screens, shared through the host activity's view model store.
 */
class BillingUiViewModel : ViewModel() {

    /**
     * A video of the first-subscription header: its file or address, its cover and its caption.
     */
    data class PurchaseVideo(val video: String, val preview: String, val text: String)

    var subStyle: Int = BillingProxyConfig.DEFAULT_SUB_STYLE

    /**
     * True once the user asks to leave the screen, by the back key or a header's close button.
     */
    val backPressed = MutableLiveData<Boolean>()
    private val muteState = MutableLiveData<Boolean>()
    val selectedItem = MutableLiveData<Int>()

    private var stayTime = 0L
    private var checkStart = 0L

    fun subStyle(): Int = subStyle

    fun muteState(): MutableLiveData<Boolean> = muteState

    fun closeEvent(): MutableLiveData<Boolean> = backPressed

    fun selectItem(position: Int) {
        selectedItem.value = position
    }

    /**
     * Hands the current mute state to the listeners the header has just registered.
     */
    fun onListenerReady() {
        muteState.value = muteState.value ?: false
    }

    /**
     * The header's videos, one per intro text of the billing config (or the built-in texts).
     */
    fun purchaseVideos(): List<PurchaseVideo> {
        val config = Axis.getService(IBillingConfigService::class.java)
        val texts = config?.getStyle2IntroTextList()?.takeIf { it.isNotEmpty() }
                ?: RuntimeContext.getContext().resources.getStringArray(R.array.sub_intro_texts).toList()
        return texts.map { PurchaseVideo("", "", it) }
    }

    fun videoType(): String = Axis.getService(IBillingConfigService::class.java)?.getVideoSort() ?: ""

    fun showPrivacy(activity: Activity) {
        openPage(activity, activity.getString(R.string.privacy_url))
    }

    fun showSubPolicy(activity: Activity) {
        openPage(activity, activity.getString(R.string.sub_policy_url))
    }

    private fun openPage(activity: Activity, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    fun startCheck() {
        checkStart = SystemClock.elapsedRealtime()
    }

    fun stopCheck() {
        if (checkStart > 0) {
            stayTime += SystemClock.elapsedRealtime() - checkStart
            checkStart = 0
        }
    }

    /**
     * Seconds the screen has been shown, over all its starts.
     */
    fun getStayTime(): Long {
        val running = if (checkStart > 0) SystemClock.elapsedRealtime() - checkStart else 0
        return (stayTime + running) / 1000
    }
}
