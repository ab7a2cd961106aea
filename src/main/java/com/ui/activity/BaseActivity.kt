/*
 * Runs a fixed setup order in onCreate: set the content layout, configure the status and
 * navigation bars through ImmersionBar from feature flags, then call init(). If init() returns
 * true, initView, initListener and initData follow; if it returns false, the activity finishes.
 * Subclasses choose flags through requestActivityFeature and adjust the bar in initImmersionBar.
 * The bar instance is released in onDestroy.
 */
package com.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dralavo.commonutil.rom.RomUtils
import com.gyf.barlibrary.ImmersionBar
import com.gyf.barlibrary.OnKeyboardListener
import com.ui.component4.R
import uiconfig.UiConfigHolder

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Holds the flags after checkFeature has filled in defaults, set during initFeature.
     */
    protected open var feature: Int = 0

    companion object {
        /**
         * Bits in two pairs: immersion versus no immersion, and bar versus no bar.
         */
        private const val FEATURE_IMMERSION = 0x20
        private const val FEATURE_NO_IMMERSION = 0x40
        private const val FEATURE_BAR = 0x80
        private const val FEATURE_NO_BAR = 0x100
    }

    private var immersionBar: ImmersionBar? = null

    open fun init() = true

    /**
     * For example, a request of 0x40 has no bar bit, so the result is 0x40 or 0x80 = 0xC0, and a
     * request of 0 becomes 0xA0; if both flags of a pair are set, both are kept.
     */
    fun checkFeature(feature0: Int): Int {
        var feature = feature0
        // When neither flag of a pair is requested, the first one of the pair is used
        if (feature and (FEATURE_IMMERSION or FEATURE_NO_IMMERSION) == 0) {
            feature = feature or FEATURE_IMMERSION
        }
        return if (feature and (FEATURE_BAR or FEATURE_NO_BAR) == 0) {
            feature or FEATURE_BAR
        } else {
            feature
        }
    }

    open fun initImmersionBar(immersionBar: ImmersionBar) {}

    fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentLayout()
        initFeature()
        // init() runs after the bar setup, so returning false finishes the activity with its bars
        // already configured.
        if (init()) {
            initView(savedInstanceState)
            initListener()
            initData(savedInstanceState)
        } else {
            finish()
            return
        }
    }

    open fun requestActivityFeature(): Int {
        return FEATURE_BAR or FEATURE_IMMERSION
    }

    fun initFeature() {
        val feature = checkFeature(requestActivityFeature())
        this.feature = feature
        val withBar = feature and FEATURE_BAR != 0
        val withImmersionBar = feature and FEATURE_IMMERSION != 0
        immersionBar = ImmersionBar.with(this).apply {
            (withBar).also { it ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !RomUtils.isSpecialRom()) {
                    transparentStatusBar()
                } else {
                    statusBarColor(R.color.ui_color_status_bar_half_transparent)
                }
                // With the bar feature, content is laid out to fit the system windows instead of
                // under the bars.
                fitsSystemWindows(it)
                keyboardEnable(withImmersionBar)
                // The navigation bar color also follows the bar flag: 666 with it, fff without.
                navigationBarColor(
                    if (it) {
                        R.color.ui_color_666
                    } else {
                        R.color.ui_color_fff
                    }
                )
            }
            setOnKeyboardListener(object : OnKeyboardListener {
                override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                    this@BaseActivity.onKeyboardChange(isPopup, keyboardHeight)
                }
            })
            // The subclass hook runs after the defaults above and before init(), so it can override
            // them.
            initImmersionBar(this)
            // Inside apply this calls ImmersionBar's own init, which applies all the settings
            // above, not the activity's init.
            init()
        }
        // If no UI config is registered, the bar-init callback is skipped.
        val cnf = UiConfigHolder.getConfig()
        cnf?.onBarInit()
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    open fun initListener() {}

    open fun initData(savedInstanceState: Bundle?) {}

    abstract fun getLayoutId(): Int

    fun getLayoutView(): View? = null

    /**
     * A positive layout id takes priority; because getLayoutView here returns null, a layout id of
     * zero or below sets no content view.
     */
    fun initContentLayout() {
        val layoutId = getLayoutId()
        if (layoutId > 0 || getLayoutView() != null) {
            if (layoutId > 0) {
                setContentView(layoutId)
            } else {
                setContentView(getLayoutView()!!)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bar is null if onCreate never reached initFeature, so the safe call skips it.
        immersionBar?.destroy()
    }
}
