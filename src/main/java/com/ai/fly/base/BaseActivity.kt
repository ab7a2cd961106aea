/*
 * Sets up each screen in onCreate, in a fixed order: the content view, then the status and
 * navigation bars, then an upgrade check, then the subclass hooks. Bar setup goes through
 * ImmersionBar and is driven by a feature bit set that has two masked groups; each group left
 * empty gets a default bit. The ImmersionBar kept in mImmersionBar is destroyed in onDestroy. A
 * loading view is created on first use and reused afterwards, and isResume follows pause and
 * resume.
 */
package com.ai.fly.base

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ai.fly.base.service.ForcedUpgradeService
import com.dralavo.commonutil.rom.RomUtils
import com.gyf.barlibrary.ImmersionBar
import loading.LoadingView
import tv.athena.core.axis.Axis

abstract class BaseActivity : AppCompatActivity() {

    private var mFeatures = 0

    var mImmersionBar: ImmersionBar? = null

    var isResume: Boolean = true


    /**
     * Fills each empty bit group with its default and keeps any bit already set. For example,
     * 0x0040 keeps its fits-group bit and gains 0x0080, giving 0x00C0. An input of 0 becomes
     * 0x0020 | 0x0080 = 0x00A0.
     */
    private fun checkFeature(feature: Int): Int {
        var features: Int = feature
        if ((features and FEATURE_FITS_SYS_WINDOWS_MASK) == 0) {
            features = features or FEATURE_FITS_SYS_WINDOWS
        }
        if ((features and FEATURE_STATUS_BAR_STYLE_MASK) == 0) {
            features = features or FEATURE_STATUS_BAR_DARK_STYLE
        }
        return features
    }

    private fun initContentLayout() {
        val layoutId: Int = getLayoutId()
        // A positive layout id wins over getLayoutView(). If the id is not positive and the view
        // is null, setContentView is not called here.
        if (layoutId > 0 || getLayoutView() != null) {
            if (layoutId > 0) {
                setContentView(layoutId)
            } else {
                setContentView(getLayoutView())
            }
        }
    }

    // 配置状态栏样式，并检查强制更新
    private fun initFeature() {
        // mFeatures holds the resolved flags, which checkFeature has already given defaults.
        val features = checkFeature(requestActivityFeature())
        this.mFeatures = features

        val statusBarDarkStyle =
            (features and FEATURE_STATUS_BAR_DARK_STYLE) != 0/*默认是黑色*/
        val fitsSysWindows = (features and FEATURE_FITS_SYS_WINDOWS) != 0/*默认是fitsSysWindows*/


        val immersionBar = ImmersionBar.with(this)
        mImmersionBar = immersionBar
        // From API 23 the platform can draw dark status-bar icons. On those versions, unless
        // RomUtils reports a special ROM, the bar is made transparent; otherwise it gets a
        // half-transparent color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !RomUtils.isSpecialRom()) {
            immersionBar.transparentStatusBar()
        } else {
            immersionBar.statusBarColor(R.color.color_status_bar_half_transparent)
        }
        immersionBar
            .statusBarDarkFont(statusBarDarkStyle)
            .fitsSystemWindows(fitsSysWindows)
            .navigationBarColor(if (statusBarDarkStyle) R.color.color_666 else R.color.color_fff)
            .setOnKeyboardListener { isPopup: Boolean, keyboardHeight: Int -> onKeyboardChange(isPopup, keyboardHeight) }
        // The subclass hook gets the builder after the defaults above and before init() is called.
        initImmersionBar(immersionBar)
        immersionBar.init()


        // The upgrade check runs on every creation, after the bars are set up. The safe call skips
        // it when Axis returns no service.
        Axis.getService(ForcedUpgradeService::class.java)?.checkForcedUpgrade(this)
    }

    fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {

    }

    /**
     * Activity界面设置
     */
    open fun requestActivityFeature(): Int {
        // Default is 0x0020 | 0x0080 = 0x00A0, so content fits the system windows and the status
        // bar uses dark text.
        return FEATURE_FITS_SYS_WINDOWS or FEATURE_STATUS_BAR_DARK_STYLE
    }

    /**
     * 注释布局文件
     *
     * @return 布局id,-1无布局
     */
    abstract fun getLayoutId(): Int

    fun getLayoutView(): View? {
        return null;
    }

    /**
     * 注册ImmersionBar属性。
     *
     * @param immersionBar 需要Bar
     */
    open fun initImmersionBar(immersionBar: ImmersionBar) {}

    /**
     * 注册监听
     */
    open fun initListener() {}

    /**
     * Returning false finishes the activity before initView, initListener or initData run.
     */
    open fun init(): Boolean {
        return true
    }

    /**
     * 注册初始化View
     */
    open fun initView(savedInstanceState: Bundle?) {}


    /**
     * 注册初始化数据
     */
    open fun initData(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before initFeature, so ImmersionBar.init() runs against a window
        // that already has its layout.
        this.initContentLayout()
        this.initFeature()


        if (init()) {
            // The hooks run in this order: views, then listeners, then data.
            initView(savedInstanceState)
            initListener()
            initData(savedInstanceState)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // initFeature() stores the bar in mImmersionBar, so destroy() runs for it unless a subclass
        // replaces it.
        mImmersionBar?.destroy()
    }


    /**
     * Stays null until the first showLoadingView call.
     */
    var mILoadingView: LoadingView? = null

    fun showLoadingView(loadText: String) {
        showLoadingView()
    }

    /**
     * The loading view is created and init() is called on the first call only. Later calls just
     * show the same instance.
     */
    fun showLoadingView() {
        if (mILoadingView == null) {
            mILoadingView = createLoadingView()
            mILoadingView!!.init()
        }
        mILoadingView!!.show()
    }

    fun hideLoadingView() {
        // Does nothing if the loading view was never shown.
        mILoadingView?.hide()
    }

    abstract fun createLoadingView(): LoadingView

    override fun onPause() {
        super.onPause()
        // isResume starts true, so it reads true between construction and the first pause.
        isResume = false
    }

    override fun onResume() {
        super.onResume()
        isResume = true
    }

    companion object {

        /**
         * 澶у鑶ㄥ洿涓虹郴缁熺姸鎬佹爮鐨勯珮搴??
         */
        const val FEATURE_FITS_SYS_WINDOWS = 0x0020

        /**
         * 澶у瀹瑰不鑶ㄥ洿涓虹郴缁熺姸鎬佹爮楂樺害
         */
        const val FEATURE_NO_FITS_SYS_WINDOWS = 0x0040

        /**
         * 鑶ㄥ洿鏉¢渶瑕侀€傞厤瀹堑鍙樼姸鎬佹爮
         */
        const val FEATURE_FITS_SYS_WINDOWS_MASK = 0x0060
        /**
         * Each mask is the OR of its two options: 0x0180 = 0x0080 | 0x0100 for the text style, and
         * 0x0060 = 0x0020 | 0x0040 for fitting system windows. checkFeature tests each mask to
         * decide whether that group needs a default.
         */
        const val FEATURE_STATUS_BAR_STYLE_MASK = 0x0180

        /**
         * 鐘舵€佹爮鏂囧瓧绫诲瀷-榛戣壊
         */
        const val FEATURE_STATUS_BAR_DARK_STYLE = 0x0080

        /**
         * 鐘舵€佹爮鏂囧瓧绫诲瀷-鐧借壊
         */
        const val FEATURE_STATUS_BAR_LIGHT_STYLE = 0x0100
    }
}
