/*
 * Hosts the material editing screen. It takes a material from intent extras (a full item, an id,
 * or send-to params) or loads it by id through MaterialEditViewModel, then picks an edit fragment
 * from the material's category and engine and adds a recommended fragment below it. The view
 * model's material and uiEvent observers drive bindMaterial and the loading/error status view, and
 * retry reloads by biId. Around editing it loads interstitial ads, shows a bottom banner for
 * non-members, and offers a watermark dialog that leads either to a rewarded ad or to a
 * subscription screen. Results from the pay screens are forwarded to the current edit fragment,
 * and the banner is then removed. initData relies on the extras and fields that init has already
 * read.
 */
package com.ai.fly.biz.material.edit

import adapi.AdLoadListener
import adservice.AdServiceHolder
import ads.AdIdConfig
import ads.AppLifecycle
import ads.HotOpenAdManager
import ads.SeriesAdManager
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import applog.AppLogger
import bannerad.GpAdLoader
import com.ai.fly.R
import com.ai.fly.base.service.IndiaCheckService
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.biz.material.edit.localvideoedit.ad.WatermarkAdHandle
import com.ai.fly.biz.widget.WatermarkDelDialog
import com.ai.fly.login.LoginService
import com.ai.fly.pay.PayService
import com.ai.fly.settings.SettingService
import com.ai.fly.utils.AdLoader
import com.ai.fly.utils.DpUtil
import com.ai.fly.view.FeedbackDialog
import com.ai.fly.view.MaterialEditToolbar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bi.basesdk.pojo.MaterialItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dralavo.commonutil.system.RuntimeContext
import com.template.util.pref.SharedPrefUtils as PrefsUtil
import com.dralavo.commonutil.util.ToastHelper
import com.dralavo.log.GourdLog
import com.dralavo.venus.ExternalStorageUtil
import com.dralavo.widget.MultiStatusView
import mediacache.MediaCache
import network.NetworkUtils
import paystate.PayStatus
import stat.StatReporter
import tips.TipToast
import tv.athena.config.manager.AppConfig
import tv.athena.core.axis.Axis
import tv.athena.util.toast.ToastUtil

/**
 *
 * 素材详情
 */
@Route(path = "/material/edit")
class MaterialEditActivity : BizBaseActivity() {

    /**
     * Each launcher puts a different set of extras, and init reads them back under the same keys.
     */
    companion object {
        /**
         * Starts the screen with send-to params only; initData falls back to their materialId when
         * neither an item nor an id is given.
         */
        @JvmStatic
        fun startFromSendTo(context: Context, sendToParams: SystemSendToHelper.SendToParams) {
            val starter = Intent(context, MaterialEditActivity::class.java)
            starter.putExtra("key_send_to_params", sendToParams)
            context.startActivity(starter)
        }

        /**
         * A true showAd makes init show or load the splash interstitial; false or null does not,
         * since getBooleanExtra then returns its false default.
         */
        @JvmStatic
        fun launchWithMaterial(context: Context, item: MaterialItem, showAd: Boolean?) {
            val starter = Intent(context, MaterialEditActivity::class.java)
            starter.putExtra("key_material_item", item)
            starter.putExtra("key_show_ad", showAd)
            context.startActivity(starter)
        }

        /**
         * The category string is read into materialCate in init and is passed on only to
         * MaterialLocalVideoEditFragment2.
         */
        @JvmStatic
        fun launchWithMaterialAndCate(context: Context, item: MaterialItem, materialCate: String) {
            val starter = Intent(context, MaterialEditActivity::class.java)
            starter.putExtra("key_material_item", item)
            starter.putExtra("material_cate", materialCate)
            context.startActivity(starter)
        }

        /**
         * init copies a non-empty id into biId, and initData then loads the material through the
         * view model.
         */
        @JvmStatic
        fun launchWithMaterialId(context: Context, materialId: String) {
            val starter = Intent(context, MaterialEditActivity::class.java)
            starter.putExtra("key_material_id", materialId)
            context.startActivity(starter)
        }
    }

    /**
     * Filled by ARouter injection in init; a non-empty key_material_id extra overrides the
     * injected value right after.
     */
    @JvmField
    @Autowired(name = "bi_id")
    var biId: String? = null

    /**
     * In init, a value of 1 sets viewModel.hasWatermark to true; any other value, including null,
     * sets it to false.
     */
    @JvmField
    @Autowired(name = "pay")
    var payType: Int? = 0

    /**
     * Looked up on first use, so that use must come after the layout is set; the !! throws if the
     * layout has no such view.
     */
    private val multiStatusView: MultiStatusView by lazy {
        findViewById<MultiStatusView>(R.id.multi_status_view)!!
    }

    /**
     * Written by bindMaterial and updateMaterialItem only; other classes can read it.
     */
    var materialItem: MaterialItem? = null
        private set
    private var sendToParams: SystemSendToHelper.SendToParams? = null

    /**
     * The edit fragment that bindMaterial committed to fragment_container; back handling, pay
     * results and PreloadAdListener check its type.
     */
    private var currentFragment: Fragment? = null
    /**
     * Cached so that ensureRecommendedFragment adds the recommended fragment at most once per
     * activity instance.
     */
    private var recommendedFragment: MaterialRecommendedFragment? = null
    private var actionProDialog: ActionProDialog? = null
    /**
     * Passed only to MaterialLocalVideoEditFragment2.
     */
    private var materialCate: String? = ""

    /**
     * One handler per activity, released in onDestroy; it is attached, given the material and
     * given a listener only when the dialog's ad button is pressed.
     */
    private val watermarkAdHandle = WatermarkAdHandle()
    /**
     * Built on first show and then reused, so its click listener keeps the position passed on that
     * first call.
     */
    private var watermarkDelDialog: WatermarkDelDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_material_edit
    }

    /**
     * Activity-scoped view model; the nested listener classes below write its ready and watermark
     * flags.
     */
    val viewModel: MaterialEditViewModel by viewModels()
    override fun init(): Boolean {
        // Injection runs first so that the key_material_id extra read next can override the
        // injected bi_id.
        ARouter.getInstance().inject(this)
        intent.getStringExtra("key_material_id")?.apply {
            if (!TextUtils.isEmpty(this)) {
                biId = this
            }
        }
        materialItem = intent.getSerializableExtra("key_material_item") as MaterialItem?
        val toSplashAd = intent.getBooleanExtra("key_show_ad", false)
        // Only launchWithMaterial sets this extra; showInterAdIfNeeded still skips members and
        // cases where ad loading is disabled.
        if (toSplashAd) {
            showInterAdIfNeeded()
        }
        materialCate = intent.getStringExtra("material_cate")
        sendToParams = intent.getSerializableExtra("key_send_to_params") as SystemSendToHelper.SendToParams?

        AppLifecycle.aInit(this)
        // payType is read here, after injection has set it.
        viewModel.hasWatermark = payType == 1
        return super.init()
    }
    override fun initData(savedInstanceState: Bundle?) {
        // Sources are tried in order: the item extra, then biId (route or id extra), then the
        // send-to params' materialId.
        if (materialItem == null && biId == null) {
            biId = sendToParams?.materialId
        }
        // With none of them, only a warning is shown; the permission request and the ad-count sync
        // below are skipped.
        if (materialItem == null && biId == null) {
            ToastHelper.showWarning(getString(R.string.app_param_require_bi_id_or_material_item))
            return
        }

        PrefsUtil.putString("key_material_id", materialItem?.id.toString())
        // The loaded material arrives later through the material observer, which calls
        // bindMaterial again.
        biId?.let { viewModel.loadMaterial(it) }
        // bindMaterial returns at once for a null item, so the id-only path shows no fragment
        // until the load delivers a material.
        bindMaterial(materialItem)
        // 3434 is the request code for the storage request; the two lambdas route the outcome to
        // the handlers near the end of the class.
        requestStoragePermission(3434, { onStoragePermissionGranted() }, { onStoragePermissionDenied(this) })
        syncInterAdTimes()
    }

    override fun initListener() {
        viewModel.material.observe(this) {
            // Null values are ignored, so a null material never reaches bindMaterial.
            onMaterialChanged(this, it ?: return@observe)
        }
        viewModel.uiEvent.observe(this) {
            onLoadStateChanged(this, it)
        }
        // Any click on the status view is routed here, but onRetryClicked reloads only in the
        // error state.
        multiStatusView.setOnClickListener {
            onRetryClicked(this, it)
        }
        // 顶部返回Toolbar
        findViewById<MaterialEditToolbar>(R.id.toolbarView)?.findViewById<View>(R.id.backBtn)?.setOnClickListener {
            onBackClicked(this, it)
        }
        // 顶部右侧菜单点击事件
        findViewById<MaterialEditToolbar>(R.id.toolbarView)?.findViewById<View>(R.id.rightMenuIv)?.setOnClickListener {
            onRightMenuClicked(this, it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initToolbar(findViewById(R.id.toolbarView)!!)
        // The navigation icon is cleared; back is handled by the toolbar's backBtn listener set in
        // initListener.
        findViewById<MaterialEditToolbar>(R.id.toolbarView)!!.setNavigationIcon(null as android.graphics.drawable.Drawable?)
        hideActionPro()
        loadBottomBannerAd()
        preLoadEditInterAd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 triggers a fresh preload of the edit interstitial, whatever the result
        // code.
        if (requestCode == 100) {
            preLoadEditInterAd()
        }
        val isSub = resultCode == Activity.RESULT_OK
        // 925 refreshes the view model with the current PayStatus on success. 7, 926 and 1077 are
        // pay results that unlock the current edit fragment; 926 is the code that
        // startSubscription uses.
        if (requestCode == 925) {
            if (isSub) {
                ToastHelper.showInfo("pay success")
                viewModel.onIndexChanged(PayStatus.current())
            }
        } else if (isSub && (requestCode == 7
                        || requestCode == 926
                        || requestCode == 1077)) {
            // Only the two local video edit fragment types take pay success; any other fragment is
            // left untouched.
            if (currentFragment is MaterialLocalVideoEditFragment) {
                (currentFragment as MaterialLocalVideoEditFragment).onPaySuccess()
            } else if (currentFragment is MaterialLocalVideoEditFragment2) {
                (currentFragment as MaterialLocalVideoEditFragment2).onPaySuccess()
            }
            // After a successful purchase, the bottom banner is cleared and its container
            // collapsed.
            findViewById<FrameLayout>(R.id.adContainerFl)!!.removeAllViews()
            findViewById<FrameLayout>(R.id.adContainerFl)!!.visibility = View.GONE
        }
    }

    /**
     * MaterialLocalVideoEditFragment2 can block leaving by returning false; other fragments never
     * block it. onBackClicked follows the same rule.
     */
    override fun onBackPressed() {
        if (currentFragment is MaterialLocalVideoEditFragment2) {
            if (!(currentFragment as MaterialLocalVideoEditFragment2).onBackPressed()) {
                return
            }
        }
        AppLifecycle.aBackHome(this)
        finish()
    }

    /**
     * Dismisses dialogs and frees the banner loader, the media cache, the storage helper and the
     * watermark ad handle held by this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        actionProDialog?.dismiss()
        bannerAdLoader?.destroy()
        MediaCache.clear()
        ExternalStorageUtil.release()
        watermarkDelDialog?.dismiss()
        watermarkAdHandle.release()
    }

    /*
    水印广告监听
     */
    class WatermarkAdListener(
            activity: MaterialEditActivity,
    ) : WatermarkAdHandle.AdListener {
        private val activity: MaterialEditActivity = activity
        /**
         * A granted reward marks the material as watermark-free in the view model; a cancel only
         * logs.
         */
        override fun onEarnedReward(adUnitId: String) {
            AppLogger.debug("MaterialEditActivity", "WatermarkAdListener onEarnedReward:$adUnitId")
            ToastHelper.showInfo("Watermark removed")
            activity.viewModel.setWatermarkFreeState(true)
        }

        override fun onCancel(adUnitId: String) {
            AppLogger.debug("MaterialEditActivity", "WatermarkAdListener onCancel:$adUnitId")
        }
    }

    /**
     * Loads the splash interstitial. Its callbacks chain a follow-up ad, splashAdId2_1, unless the
     * config's isEnableNotFirst is set; in that case, opening the ad schedules
     * HotOpenAdManager.delayShow instead.
     */
    private fun loadSplashInterAd(adId: String?) {
        // A null id ends the call with no load and no callbacks.
        val adId = adId ?: return

        // If the ad service or its interstitial service is null, nothing is loaded.
        AdServiceHolder.getInstance().adService()?.interstitialAdService()?.loadAd(adId, object: AdLoadListener {
            override fun onAdFailedToShow(adId: String?, error: String, pid: String?) {

            }

            override fun onAdOpened(adId: String?) {
                AppLogger.info("MaterialEditActivity", "loadSplashInterAd onAdOpened")
                val config = HotOpenAdManager.getConfig()
                // The delayed show is scheduled only while the activity is not finishing.
                if (!isFinishing) {
                    if (config.isEnableNotFirst){
                        HotOpenAdManager.delayShow(config.delayDuration)
                    }
                }
            }

            override fun onAdLoaded(adId: String?) {
                // The follow-up is preloaded only when the ad that loaded is splashAdId2 itself.
                val admobSplashAd2 = AdIdConfig.getAdIds()?.splashAdId2
                if (adId == admobSplashAd2) {
                    if(!HotOpenAdManager.getConfig().isEnableNotFirst) {
                        val admobSplashAd2_1 = AdIdConfig.getAdIds()?.splashAdId2_1
                        if (admobSplashAd2_1 != null) {
                            SeriesAdManager.preloadAd(admobSplashAd2_1)
                        }
                    }
                }
            }

            override fun onAdClosed(adId: String?) {
                // Every close starts a new load of splashAdId2, so a later showInterAdIfNeeded can
                // find it already loaded; this happens before the isEnableNotFirst check.
                loadSplashInterAd(AdIdConfig.getAdIds()?.splashAdId2)

                if(HotOpenAdManager.getConfig().isEnableNotFirst) {
                    return
                }

                val admobSplashAd2Id = AdIdConfig.getAdIds()?.splashAdId2
                val admobSplashAd2Id_1 = AdIdConfig.getAdIds()?.splashAdId2_1
                if (admobSplashAd2Id_1 != null) {
                    // The follow-up is shown only after splashAdId2 closes, and only when a
                    // splashAdId2_1 id is configured.
                    if (admobSplashAd2Id == adId) {
                        SeriesAdManager.showAd(
                                this@MaterialEditActivity,
                                admobSplashAd2Id_1
                        )
                    }
                }
            }

            override fun onAdFailedToLoad(adId: String?, error: String) {

            }
        })
    }

    /**
     * A member gets a toast; a non-member, or a missing LoginService, gets the watermark dialog.
     */
    fun showWatermarkDelDialogIfNotPaid(position:Int){
        if (Axis.getService(LoginService::class.java)?.isMember() == true) {
            ToastHelper.showInfo("already paid")
        } else {
            showWatermarkDelDialog(position)
        }
    }

    /** The edit page's watermark delete button: offers the paid removal as its close button does. */
    fun needsPayment() {
        // The position 2 becomes the subscription source if the dialog's subscribe button is
        // chosen.
        showWatermarkDelDialogIfNotPaid(2)
    }

    /**
     * Preloads the edit interstitial; an empty or null materialEditInterAdId skips it. The
     * callbacks mirror loadSplashInterAd, but use isEnableMake and materialEditInterAdId_1.
     */
    private fun preLoadEditInterAd() {
        val adId = AdIdConfig.getAdIds()?.materialEditInterAdId
        if (TextUtils.isEmpty(adId)) {
            return
        }
        AdLoader.loadInterAd(adId, object : AdLoadListener {
            override fun onAdFailedToShow(adId: String?, error: String, pid: String?) {

            }

            override fun onAdOpened(adId: String?) {
                AppLogger.info("MaterialEditActivity", "preLoadEditInterAd onAdOpened")
                val config = HotOpenAdManager.getConfig()
                if (!isFinishing) {
                    if (config.isEnableMake) {
                        HotOpenAdManager.delayShow(config.delayDuration)
                    }
                }
            }

            override fun onAdLoaded(adId: String?) {
                // When isEnableMake is set, the follow-up id is neither loaded nor shown here;
                // onAdOpened schedules HotOpenAdManager.delayShow instead.
                if (HotOpenAdManager.getConfig().isEnableMake) {
                    return
                }
                val id1 = AdIdConfig.getAdIds()?.materialEditInterAdId_1
                if (id1 != null) {
                    // The follow-up load reports through PreloadAdListener, which toggles
                    // viewModel.ready.
                    SeriesAdManager.loadAd(id1, PreloadAdListener(this@MaterialEditActivity))
                }
            }

            override fun onAdClosed(adId: String?) {
                if (HotOpenAdManager.getConfig().isEnableMake) {
                    return
                }
                val id1 = AdIdConfig.getAdIds()?.materialEditInterAdId_1
                if (id1 != null) {
                    // The follow-up is shown after the first edit interstitial closes, and only if
                    // a materialEditInterAdId_1 id is configured.
                    SeriesAdManager.showAd(this@MaterialEditActivity,id1)
                    AppLogger.debug("TestAdShow","activity onAdClosed")
                }

            }

            override fun onAdFailedToLoad(adId: String?, error: String) {

            }

        })
    }

    /**
     * Tracks the follow-up edit ad in viewModel.ready: false once it has loaded and is waiting,
     * true once it opens or fails to load.
     */
    class PreloadAdListener(activity: MaterialEditActivity): AdLoadListener {

        private val activity: MaterialEditActivity = activity

        override fun onAdFailedToShow(adId: String?, error: String, pid: String?) {

        }

        override fun onAdOpened(adId: String?) {
            activity.viewModel.ready = true
        }

        override fun onAdLoaded(adId: String?) {
            activity.viewModel.ready = false
        }

        override fun onAdClosed(adId: String?) {

        }

        /**
         * On failure, ready becomes true and the onResume of a MaterialLocalVideoEditFragment2 is
         * called again, but only if it is still attached and added.
         */
        override fun onAdFailedToLoad(adId: String?, error: String) {
            activity.viewModel.ready = true
            if (activity.currentFragment is MaterialLocalVideoEditFragment2) {
                if (activity.currentFragment != null && !activity.currentFragment!!.isDetached) {
                    if (activity.currentFragment?.isAdded == true) {
                        activity.currentFragment?.onResume()
                    }
                }
            }
        }

    }

    /**
     * Skipped for members and when admobAdLoadDisable returns true. A missing service does not
     * block the banner here, unlike in showInterAdIfNeeded.
     */
    private fun loadBottomBannerAd() {
        if(Axis.getService(LoginService::class.java)?.isMember() == true){
            return
        }
        if(Axis.getService(IndiaCheckService::class.java)?.admobAdLoadDisable() == true){
            return
        }
        val adId = AdIdConfig.getAdIds()?.materialEditBottomBannerAdId
        if (adId != null) {
            // The container is cleared first, so repeated calls do not stack banners.
            findViewById<FrameLayout>(R.id.adContainerFl)!!.removeAllViews()
            // 初始化加载器
            bannerAdLoader = AdServiceHolder.getInstance().adService()?.createBannerAdLoader()
            // If the service or loader is null, no ad view is created and the container stays
            // empty.
            val adView = bannerAdLoader?.createAdView(this, adId = adId)
            if (adView != null) {
                // The banner fills the width and is 55 dp tall, converted to pixels for this
                // screen.
                adView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DpUtil.dp2px(this, 55f))
                // 加载广告
                findViewById<FrameLayout>(R.id.adContainerFl)?.apply {
                    addView(adView)
                    bannerAdLoader?.loadAd()
                }
            }

        }

    }

    /**
     * Set by loadBottomBannerAd and destroyed in onDestroy.
     */
    private var bannerAdLoader: GpAdLoader? = null

    /**
     * Copies the remote PlayInterAdTimes value into prefs when the two differ. Both default to -1,
     * so a stored 3 with no remote value becomes -1.
     */
    private fun syncInterAdTimes() {
        val pre = PrefsUtil.getInt("PlayInterAdTimes", -1)
        val time = AppConfig.getInt("PlayInterAdTimes", -1)
        if (pre != time) {
            PrefsUtil.putInt("PlayInterAdTimes", time)
        }
    }

    private fun hideActionPro() {
        findViewById<MaterialEditToolbar>(R.id.toolbarView)!!.showActionProView(false)
    }

    /**
     * Without a network, only a toast is shown; otherwise the pay screen opens with request code
     * 926, which onActivityResult handles.
     */
    private fun startSubscription(source: Int) {
        if (!NetworkUtils.isNetworkAvailable(RuntimeContext.getApplicationContext())) {
            TipToast.show(getString(R.string.str_error_null_network))
            return
        }
        Axis.getService(PayService::class.java)?.startInAppSubsActivityForResult(this, 926, source)
    }

    /**
     * A missing LoginService or IndiaCheckService also blocks the ad here. If splashAdId2 is
     * already loaded it is shown; otherwise this call only starts a load and shows nothing.
     */
    private fun showInterAdIfNeeded() {
        if (Axis.getService(LoginService::class.java) == null
                || Axis.getService(LoginService::class.java)?.isMember() == true) {
            return
        }
        if (Axis.getService(IndiaCheckService::class.java) == null
                || Axis.getService(IndiaCheckService::class.java)?.admobAdLoadDisable() == true) {
            return
        }
        val ids = AdIdConfig.getAdIds() ?: return
        // With no splashAdId2 in the ad id config, nothing is shown and loadSplashInterAd returns
        // without loading.
        val splashAdId2 = ids.splashAdId2
        if (splashAdId2 != null && AdServiceHolder.getInstance().adService()?.interstitialAdService()?.isAdLoaded(splashAdId2) == true) {
            AdServiceHolder.getInstance().adService()?.interstitialAdService()
                    ?.showAd(this, splashAdId2)
        } else {
            loadSplashInterAd(AdIdConfig.getAdIds()?.splashAdId2)
        }
    }

    /**
     * The first entry opens feedback with type 2 and the second with type 3, each with the current
     * biId; other indexes do nothing.
     */
    private fun showFeedbackMenu() {
        val entities = listOf(getString(R.string.fb_title_bar_text), getString(R.string.fb_title_bar_text2))
        FeedbackDialog(this@MaterialEditActivity, entities).showMenu { index, entity ->
            when (index) {
                0 -> {
                    Axis.getService(SettingService::class.java)?.gotoFeedback(this@MaterialEditActivity, 2, biId)
                }
                1 -> {
                    Axis.getService(SettingService::class.java)?.gotoFeedback(this@MaterialEditActivity, 3, biId)
                }
                else -> {

                }
            }
        }
    }

    private fun isEnabled(isSystemSticker: Boolean): Boolean {
        return true
    }

    /**
     * Returns false when LoginService is missing, so a missing service is not counted as a
     * non-member.
     */
    private fun isNonMember(): Boolean {
        return Axis.getService(LoginService::class.java)?.isMember() == false
    }

    /**
     * Looks first for a fragment with the class-name tag, such as one restored with the activity.
     * A new one is created and committed only when biId is non-null.
     */
    private fun ensureRecommendedFragment() {
        if (recommendedFragment == null) {
            recommendedFragment = supportFragmentManager.findFragmentByTag(MaterialRecommendedFragment::class.java.name) as MaterialRecommendedFragment?
            if (recommendedFragment == null) {
                recommendedFragment = biId?.let {
                    MaterialRecommendedFragment.create(it)
                }
                if (recommendedFragment != null) {
                    supportFragmentManager.beginTransaction().replace(R.id.recommended_container, recommendedFragment!!, MaterialRecommendedFragment::class.java.name).commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Shows the cached dialog; the listener is bound only at creation, with that call's position.
     */
    private fun showWatermarkDelDialog(position:Int) {
        if (watermarkDelDialog == null) {
            watermarkDelDialog = WatermarkDelDialog(this)
            watermarkDelDialog!!.setBtnClickListener { dlg, which ->
                onWatermarkDialogClicked(this, position, dlg, which)
            }
        }
        watermarkDelDialog?.show()
    }

    /**
     * Changes only the field and the toolbar title. Unlike bindMaterial, it does not touch biId,
     * send stats or swap fragments.
     */
    fun updateMaterialItem(item: MaterialItem?) {
        this.materialItem = item
        findViewById<MaterialEditToolbar>(R.id.toolbarView)?.apply {
            setTitle(materialItem?.biName ?: "")
            setSubtitle(null)
        }
    }

    private fun bindMaterial(item: MaterialItem?) {
        if (item == null) {
            return
        }
        // Each call rebinds the screen, including the later calls that come from the material
        // observer.
        this.materialItem = item
        hideActionPro()
        // biId now follows the item, so retry and the recommended fragment use the item's id.
        biId = materialItem?.biId
        multiStatusView.visibility = View.GONE

        // toString turns a null biId or sourceFrom into the text "null" in the event.
        val codes = HashMap<String, String>().apply {
            this["material_id"] = biId.toString()
            this["material_source_from"] = materialItem?.sourceFrom.toString()
        }
        StatReporter.getInstance().onEventWithParams("MaterialShow", "", codes)

        findViewById<MaterialEditToolbar>(R.id.toolbarView)?.apply {
            setTitle(materialItem?.biName ?: "")
            setSubtitle(null)
        }
        // These keys attach the current material to crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("素材ID", materialItem?.biId)
        FirebaseCrashlytics.getInstance().setCustomKey("素材名称", materialItem?.biName)
        FirebaseCrashlytics.getInstance().setCustomKey("素材URL", materialItem?.resourceURL())
        FirebaseCrashlytics.getInstance().setCustomKey("素材引擎", item.sdkEngine)
        GourdLog.info("MaterialEditActivity", "MaterialShow bi_id=" + materialItem?.biId + ", bi_name=" + materialItem?.biName)
        // This pref forces MaterialLocalVideoEditFragment2 for any of the four supported
        // categories, whatever the material's sdkEngine.
        val skyMediaForceBiId = PrefsUtil.getBoolean(R.string.pre_force_use_sky_media, false)
        // Only these four category types get an edit fragment; any other type shows an
        // unsupported-type toast instead.
        if (materialItem?.biCateType == "local_sdk_video"
                || materialItem?.biCateType == "user_sky_media"
                || materialItem?.biCateType == "local_sdk_gif"
                || materialItem?.biCateType == "local_sdk_pic") {
            // Example: sdkEngine 1, or the forced pref, picks MaterialLocalVideoEditFragment2;
            // sdkEngine 0 without the pref picks MaterialLocalVideoEditFragment.
            if (materialItem?.sdkEngine == 1 || skyMediaForceBiId) {
                val tag = MaterialLocalVideoEditFragment2::class.java.name
                val findedFragment = supportFragmentManager.findFragmentByTag(tag)
                currentFragment = findedFragment
                if (findedFragment == null) {
                    currentFragment = MaterialLocalVideoEditFragment2.newInstance(materialItem!!, 0, this!!.sendToParams, materialCate)
                }
                // Also set on a fragment found by its tag, such as one restored with the activity.
                (currentFragment as MaterialLocalVideoEditFragment2).setOnDisableProListener { disablePro ->
                    if (disablePro) {
                        // When the fragment reports disablePro, the recommended container is
                        // hidden; otherwise it is shown again.
                        findViewById<FrameLayout>(R.id.recommended_container)!!.visibility = View.GONE
                    } else {
                        findViewById<FrameLayout>(R.id.recommended_container)!!.visibility = View.VISIBLE
                    }
                }
                if (skyMediaForceBiId) {
                    ToastUtil.showToast("forceUseSkyMedia")
                }
            } else {
                // A fragment found by its tag is reused; otherwise a new one is created from the
                // current item and send-to params.
                val tag = MaterialLocalVideoEditFragment::class.java.name
                var findedFragment = supportFragmentManager.findFragmentByTag(tag)
                currentFragment = findedFragment
                if (findedFragment == null) {
                    findedFragment = MaterialLocalVideoEditFragment.newInstance(materialItem!!, 0, this!!.sendToParams)
                    currentFragment = findedFragment
                }
            }
        } else {
            ToastHelper.showLong(getString(R.string.material_unsupported_type, materialItem?.biCateType))
        }
        // Each fragment is committed with its class name as tag, matching the lookups above so
        // that a later bind finds it. commitAllowingStateLoss lets the commit go through even
        // after state has been saved.
        if (currentFragment != null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, currentFragment!!, currentFragment!!.javaClass.name).commitAllowingStateLoss()
            ensureRecommendedFragment()
        }
    }

    /**
     * The event is reported only when the stored record changes from not granted to granted.
     */
    private fun onStoragePermissionGranted() {
        if (!StoragePermissionRecord.isGranted()) {
            StoragePermissionRecord.setGranted(true)
            StatReporter.getInstance().onEvent("MaterialRequestStoragePermission", "否转是")
        }
    }

    /**
     * Every denial resets the record, reports the event and shows the permission dialog.
     */
    private fun onStoragePermissionDenied(activity: MaterialEditActivity) {
        StoragePermissionRecord.setGranted(false)
        StatReporter.getInstance().onEvent("MaterialRequestStoragePermission", "否")
        activity.showPermissionDialog(activity.getString(R.string.no_permission_to_access_external_storage))
    }

    private fun onRightMenuClicked(activity: MaterialEditActivity, view: View) {
        showFeedbackMenu()
    }

    private fun onMaterialChanged(activity: MaterialEditActivity, value: MaterialItem) {
        bindMaterial(value)
    }

    /**
     * Status 1 shows the loading view, 0 hides it and 2 switches it to the error state with a
     * toast; null or any other status changes nothing.
     */
    private fun onLoadStateChanged(activity: MaterialEditActivity, state: com.ai.fly.common.mvvm.ViewState?) {
        if (state?.status == 1) {
            activity.multiStatusView.visibility = View.VISIBLE
            activity.multiStatusView.setStatus(MultiStatusView.STATUS_LOADING)
        } else if (state?.status == 0) {
            activity.multiStatusView.visibility = View.GONE
        } else if (state?.status == 2) {
            activity.multiStatusView.setStatus(MultiStatusView.STATUS_ERROR)
            activity.multiStatusView.setErrorText(activity.getString(R.string.app_load_material_info_failed))
            ToastHelper.showRes(R.string.app_load_material_info_failed)
        }
    }

    private fun onRetryClicked(activity: MaterialEditActivity, view: View) {
        // Reloads only in the error state, and only when biId is known.
        val value = activity.multiStatusView.getStatus() == MultiStatusView.STATUS_ERROR
        if (value) {
            activity.viewModel.loadMaterial(activity.biId ?: return)
        }
    }

    /**
     * Mirrors onBackPressed: MaterialLocalVideoEditFragment2 can stop the toolbar back button from
     * leaving.
     */
    private fun onBackClicked(activity: MaterialEditActivity, view: View) {
        if (activity.currentFragment is MaterialLocalVideoEditFragment2) {
            if (!(activity.currentFragment as MaterialLocalVideoEditFragment2).onBackPressed()) {
                return
            }
        }
        AppLifecycle.aBackHome(activity)
        activity.finish()
    }

    private fun onWatermarkDialogClicked(activity: MaterialEditActivity, position: Int, dlg: DialogInterface, which: Int) {
        // -2 and -1 are the negative and positive button values of DialogInterface.
        when (which) {
            -2 -> {
                // Once the day's limit is reached, the dialog stays open and only a warning is
                // shown.
                if (!WatermarkAdHandle.canShowToday()) {
                    ToastHelper.showWarning("Please try again tomorrow")
                    return
                }
                dlg.dismiss()
                val watermarkId = AdIdConfig.getAdIds()?.waterDelRewardedAdId
                // If the rewarded ad id is empty, the dialog has already closed and no ad is
                // loaded.
                if (!TextUtils.isEmpty(watermarkId)) {
                    // The handle is given the activity, the material and the listener before
                    // loadAd, so the reward can reach this activity's view model.
                    activity.watermarkAdHandle.attach(activity)
                    activity.watermarkAdHandle.setMaterialItem(activity.materialItem)
                    activity.watermarkAdHandle.setListener(WatermarkAdListener(activity))
                    activity.watermarkAdHandle.loadAd()
                }
            }
            -1 -> {
                dlg.dismiss()
                // The dialog's position becomes the subscription source.
                activity.startSubscription(position)
            }
        }
    }
}
