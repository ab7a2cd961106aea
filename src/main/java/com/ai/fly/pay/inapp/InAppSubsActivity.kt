/*
 * Shows a subscription purchase screen. It loads goods through SubGoodsViewModel, then fills a
 * video banner fragment and a subscription fragment from the response, or finishes with a toast
 * when the response has no pay configuration. Back presses and the close button first show
 * PayExitDialog, whose buttons either leave the screen or resume the purchase; once that dialog
 * has been dismissed, the next back or close leaves the screen. The launch source given to start
 * travels as the start_by extra into analytics and into the subscription fragment.
 */
package com.ai.fly.pay.inapp

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.pay.R
import com.ai.fly.pay.inapp.banner.BannerFragment
import com.ai.fly.pay.inapp.banner.Video
import com.ai.fly.pay.inapp.subscribe.SubGoodsViewModel
import com.ai.fly.pay.inapp.subscribe.SubscribeFragment
import com.ai.fly.pay.inapp.widget.PayExitDialog
import com.bi.basesdk.pojo.MoreInfo
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.commonutil.util.network.NetworkUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.log.Logger
import com.dralavo.webview.WebViewService
import com.template.util.toast.ToastUtil
import tv.athena.core.axis.Axis
import java.util.HashMap

open class InAppSubsActivity : BizBaseActivity(), View.OnClickListener {


    private var bannerFragment: BannerFragment? = null
    private var subscribeFragment: SubscribeFragment? = null
    private var exitDialog: PayExitDialog? = null
    /**
     * Set by the exit dialog's dismiss listener; once true, back and close exit instead of showing
     * the dialog again.
     */
    private var exitDialogDismissed = false

    private val layoutId = R.layout.pay_in_app_subs_activity

    /**
     * Read from the start_by extra in onCreate, and -1 if the extra is absent; it is sent with the
     * show event and to SubscribeFragment.
     */
    private var startBy: Int = -1

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun requestActivityFeature(): Int {
        return 192
    }

    /**
     * Obtained through ViewModelProvider with this activity as owner, so its loaded value stays
     * readable later from back, close and the exit dialog.
     */
    private val goodsViewModel: SubGoodsViewModel by lazy {
        ViewModelProvider(this).get(SubGoodsViewModel::class.java)
    }

    /**
     * The loading view stays up until onGoodsLoaded has built the fragments; on failure the
     * activity finishes instead.
     */
    override fun initData(savedInstanceState: Bundle?) {
        showLoadingView()
        goodsViewModel.loadGoods()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.privacyTv)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.subPrivacyTv)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.closeIv)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.volumeIv)!!.setOnClickListener(this)
        // Each value delivered to this observer rebuilds both fragments in onGoodsLoaded.
        goodsViewModel.getGoods().observe(this, ::onGoodsLoaded)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The button starts selected, which the click handler treats as volume 0.
        findViewById<ImageView>(R.id.volumeIv)!!.isSelected = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startBy = intent.getIntExtra("start_by", -1)
        Logger.info("InAppSubs", "InAppSubsActivity.onCreate $startBy")
        trackShow()
    }

    /**
     * A null response or one without payConf counts as a failure: the toast reads network error
     * only when no network is available, and then the screen closes.
     */
    private fun onGoodsLoaded(it: GoodsResponse.GoodsData?) {
        if (it == null || it.payConf == null) {
            val netAvailable = NetworkUtil.isNetworkAvailable(RuntimeContext.getContext())
            val message = if (netAvailable) "server error" else "network error"
            ToastUtil.showToast(message)
            finish()
            return
        }

        val bannerList = arrayListOf<Video>()
        //轮播banner数据，只支持视频类型
        val videoList = it.videoList
        // Without videos the banner fragment is still created with an empty list, and the volume
        // button is hidden.
        if (videoList != null) {
            findViewById<ImageView>(R.id.volumeIv)!!.visibility = View.VISIBLE
            bannerList.addAll(videoList)
        } else {
            findViewById<ImageView>(R.id.volumeIv)!!.visibility = View.GONE
        }
        bannerFragment = BannerFragment.newInstance(bannerList)
        // commitAllowingStateLoss lets the transaction go through, instead of throwing, when the
        // response arrives after the activity state was saved.
        bannerFragment?.let { fragment ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.header, fragment).commitAllowingStateLoss()
        }
        val subList = arrayListOf<MoreInfo>()
        val payConf = it.payConf
        if (payConf != null) {
            subList.addAll(payConf)
        }
        // startBy is forwarded so the subscription fragment gets the same launch source.
        subscribeFragment = SubscribeFragment.newInstance(subList, startBy)
        subscribeFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().replace(R.id.subsFl, fragment).commitAllowingStateLoss()
        }
        hideLoadingView()
    }

    /**
     * Does nothing until goods have loaded; the dialog gets the response's pictures and the
     * subscription currently selected in SubscribeFragment.
     */
    private fun showExitDialog() {
        val dialogActivity = this
        val goodsData = goodsViewModel.getGoods().value
        if (goodsData != null) {
            val subType = subscribeFragment?.getSubType()
            val selectedSubId = subscribeFragment?.getSelectedSubId()
            exitDialog = PayExitDialog(this, goodsData.picList, subType, selectedSubId)
            // This flag is what lets the next back or close leave; the positive button also sets
            // it, because it calls dismiss().
            exitDialog?.setOnDismissListener {
                dialogActivity.exitDialogDismissed = true
            }
            // Each branch reports its button tag before acting: negative and -99 close the screen,
            // while positive resumes the purchase and closes only the dialog.
            exitDialog?.btnClickListener = { _, index ->
                when (index) {
                    DialogInterface.BUTTON_NEGATIVE -> {
                        trackExitButton(1)
                        dialogActivity.finish()
                    }
                    DialogInterface.BUTTON_POSITIVE -> {
                        trackExitButton(2)
                        subscribeFragment?.continuePurchase()
                        exitDialog?.dismiss()
                    }
                    -99 -> {
                        trackExitButton(3)
                        dialogActivity.finish()
                    }
                    else -> {
                    }
                }
            }
            exitDialog?.show()
            StatisticsAgent.getInstance().onEvent("SubPayExitDialogShow")
        }
    }

    /**
     * Until goods load, default back handling runs. After that, the first back opens the exit
     * dialog, and once the dialog has been dismissed, back finishes normally.
     */
    override fun onBackPressed() {
        StatisticsAgent.getInstance().onEvent("BillingCancelPurchasesPage")
        if (goodsViewModel.getGoods().value == null) {
            super.onBackPressed()
        }
        if (exitDialogDismissed) {
            super.onBackPressed()
        } else {
            if (exitDialog == null || exitDialog?.isShowing == false) {
                showExitDialog()
            }
        }
    }

    /**
     * Views are matched by comparing v with findViewById results, so each branch relies on its id
     * being present in the layout.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.subPrivacyTv) -> {
                Axis.getService(WebViewService::class.java)?.toTermsOfUse(this)
            }
            findViewById<TextView>(R.id.privacyTv) -> {
                Axis.getService(WebViewService::class.java)?.toPrivacyPolicy(this, getPrivacyPolicyUrl())
            }
            // Mirrors onBackPressed: it finishes when goods are missing or the dialog was already
            // dismissed, and otherwise shows the exit dialog if it is not already showing.
            findViewById<ImageView>(R.id.closeIv) -> {
                if (goodsViewModel.getGoods().value == null) finish()
                if (exitDialogDismissed) {
                    finish()
                } else {
                    if (exitDialog == null || exitDialog?.isShowing == false) {
                        showExitDialog()
                    }
                }
            }
            findViewById<ImageView>(R.id.volumeIv) -> {
                findViewById<ImageView>(R.id.volumeIv)!!.isSelected =
                    !findViewById<ImageView>(R.id.volumeIv)!!.isSelected
                // Unmuting passes the music stream's current level times 1000, so a stream volume
                // of 7 gives setVolume(7000); muting passes 0.
                if (findViewById<ImageView>(R.id.volumeIv)!!.isSelected) {
                    bannerFragment?.setVolume(0)
                } else {
                    val sysService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val mediaVolume = sysService.getStreamVolume(AudioManager.STREAM_MUSIC)
                    bannerFragment?.setVolume(mediaVolume * 1000)
                }
            }
        }
    }

    /**
     * Dismisses an exit dialog that is still showing, so it does not outlive the activity window.
     */
    override fun onDestroy() {
        super.onDestroy()
        exitDialog.let {
            if (it?.isShowing == true) it?.dismiss()
        }
    }

    /**
     * The exit dialog's banner loop runs only while the activity is resumed.
     */
    override fun onPause() {
        super.onPause()
        exitDialog?.stopBannerLoop()
    }

    override fun onResume() {
        super.onResume()
        exitDialog?.startBannerLoop()
    }

    /**
     * Called from onCreate after startBy is read, so the event carries the launch source.
     */
    private fun trackShow() {
        val map = HashMap<String, String>()
        map["start_by"] = startBy.toString()
        StatisticsAgent.getInstance().reportEvent("SubscribeShow", "", map)
    }

    private fun trackExitButton(btnTag: Int) {
        val map = HashMap<String, String>()
        //点击按钮的标记，取消和确定分别为1和2，-99为3
        map["btnTag"] = btnTag.toString()
        StatisticsAgent.getInstance().reportEvent("SubPayExitDialogBtnClick", "", map)
    }

    companion object {
        /**
         * Launches the screen for a result under requestCode, so the caller receives the outcome
         * in its onActivityResult.
         */
        fun start(activity: Activity, requestCode: Int, startBy: Int) {
            val intent = Intent(activity, InAppSubsActivity::class.java)
                .putExtra("start_by", startBy)
            activity.startActivityForResult(intent, requestCode)
        }
    }


}
