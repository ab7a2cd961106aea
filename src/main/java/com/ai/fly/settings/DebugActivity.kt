/*
 * Debug settings screen that shows build, version, AB-test and loaded model info and lets a tester
 * change debug switches that other code reads. initView fills labels, text fields and most
 * checkboxes from services and SharedPrefUtils. initData selects the radio buttons from the view
 * model and from stored integer options. initListener attaches listeners that write each change
 * back under the same preference keys, so the read and write mappings must stay in step. onClick
 * dispatches clicks by view id. finish asks ABTestService to check for AB data changes.
 */
package com.ai.fly.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders

import com.ai.fly.base.service.ABTestService
import com.ai.fly.base.service.CommonService
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.main.MainService
import com.ai.fly.settings.autotest.AutoTestManager
import com.ai.fly.settings.local.LocalSettingActivity
import com.ai.fly.utils.AppInfoUtils
import com.ai.material.IVideoEditor3Service
import com.bi.basesdk.AppService
import com.dralavo.commonutil.util.EnvUtils
import com.template.util.pref.SharedPrefUtils as PrefsUtil
import com.dralavo.venus.VenusResourceService
import com.dralavo.venus.bean.VenusBeanHelper
import com.melvirex.vfly.PushService

import java.util.Locale

import kotlinx.android.synthetic.main.debug_activity.*

import tv.athena.core.axis.Axis

class DebugActivity : BizBaseActivity() {
    override fun getLayoutId() = R.layout.debug_activity

    /**
     * Created on first access; ViewModelProviders keeps the same instance for this activity across
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(DebugViewModel::class.java)
    }

    /**
     * 构建日期
     */
    private val buildTime = Axis.getService(MainService::class.java)!!.buildTime

    companion object {

        /**
         * Start DebugActivity
         */
        fun start(context: Context?) {
            // A null context does nothing.
            context?.run {
                startActivity(Intent(context, DebugActivity::class.java))
            }
        }
    }

    private fun updateTestSwitcherText() {
        if (EnvUtils.isTestEnv()) {
            mTestSwitcherTv.text = "测试环境"
        } else {
            mTestSwitcherTv.text = "正式环境"
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        updateTestSwitcherText()

        // Only the two exact model strings select a specific button; an empty or any other value
        // selects the default button, which matches the empty string written in initListener.
        val quality = viewModel.getDebugDeviceQuality()
        when {
            TextUtils.equals(quality, "MI 8 SE") -> {
                deviceQuality.check(R.id.highConfigDeviceBtn)
            }
            TextUtils.equals(quality, "sm-j200g") -> {
                deviceQuality.check(R.id.lowConfigDeviceBtn)
            }
            else -> {
                deviceQuality.check(R.id.defaultConfigDeviceBtn)
            }
        }

        // Stored code 1 selects skyMediaDecodeHw and 2 selects skyMediaDecodeSw; 0 (also the value
        // when the key is missing) or any other number selects the default button. initListener
        // writes the same codes.
        when (PrefsUtil.getInt(R.string.pre_sky_media_decode_option, 0)) {
            1 -> {
                skyMediaDecodeOptionRg.check(R.id.skyMediaDecodeHw)
            }
            2 -> {
                skyMediaDecodeOptionRg.check(R.id.skyMediaDecodeSw)
            }
            else -> {
                skyMediaDecodeOptionRg.check(R.id.skyMediaDecodeDefault)
            }
        }

        // Same code mapping as the decode option, under the encode key.
        when (PrefsUtil.getInt(R.string.pre_sky_media_encode_option, 0)) {
            1 -> {
                skyMediaEncodeOptionRg.check(R.id.skyMediaEncodeHw)
            }
            2 -> {
                skyMediaEncodeOptionRg.check(R.id.skyMediaEncodeSw)
            }
            else -> {
                skyMediaEncodeOptionRg.check(R.id.skyMediaEncodeDefault)
            }
        }
    }

    override fun finish() {
        super.finish()

        // 检查AB数据变更
        val abtestService = Axis.getService(ABTestService::class.java)

        // Runs after super.finish, so leaving the screen triggers the check; nothing happens if
        // the service is not registered.
        abtestService?.checkAbInfoUpdate()
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Locale.US keeps the formatted text independent of the device locale. A null app name or
        // version name is printed as "null".
        buildTv.text = String.format(Locale.US, "构建时间:%s", buildTime)
        versionTv.text = String.format(
            Locale.US, "%s Version:%s-%d", Axis.getService(AppService::class.java)
                ?.appName(), getAppVersionName(), AppInfoUtils.getVersionCode()
        )

        // If the service is missing, Kotlin's toString on null shows the text "null".
        abTestTv.text = Axis.getService(ABTestService::class.java)?.getCurAbInfo().toString()

        var venusModelMap = Axis.getService(VenusResourceService::class.java)?.getVenusModelHadLoadList(
            *VenusBeanHelper.Keys.modelNames()
        )

        venusModelMap?.run {

            // Each entry adds "{name : path}" plus spaces; keys with no bean are skipped, an empty
            // map gives an empty label, and a null map leaves venusTv unchanged.
            val resBuilder = StringBuilder("")

            for (entry in entries) {

                val bean = Axis.getService(VenusResourceService::class.java)?.getVenusModelBean(entry.key)

                bean?.run {
                    resBuilder.append( "{$name : $path}   ")
                }
            }

            venusTv.text = resBuilder.toString()
        }

        regionEt.setText(Axis.getService(CommonService::class.java)?.getDebugCountry() ?: "")
        // The watcher is added after setText, so the prefilled value is not written back.
        regionEt.addTextChangedListener(RegionTextWatcher())
        deviceEt.setText(Axis.getService(CommonService::class.java)?.getGuid() ?: "")
        // Attached after setText, so the prefill does not reach setDebugId.
        deviceEt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke sends the text with leading and trailing spaces and control
                // characters removed.
                viewModel.setDebugId(s.toString().trim { it <= ' ' })
            }
        })
        // The token field is filled only when PushService is registered.
        Axis.getService(PushService::class.java)?.run {
            pushTokenEt.setText(getToken())
        }
        doNotCheckNewUserCb.isChecked = PrefsUtil.getBoolean(R.string.pref_do_not_check_new_user, false)
        googleDeepLinkIsTestCb.isChecked = PrefsUtil.getBoolean(R.string.pref_google_deep_link_is_test, false)
        facebookDeepLinkIsTestCb.isChecked = PrefsUtil.getBoolean(R.string.pref_facebook_deep_link_is_test, false)
        simulateWeakNetworkCb.isChecked = PrefsUtil.getBoolean(R.string.pre_simulate_weak_network, false)
        updateMediaSourceText()
        test_crash.setOnClickListener {
            // Throws on the UI thread, so the app crashes when this is tapped.
            throw RuntimeException("test crash")
        }

    }

    override fun initListener() {

        // 设置设备级别
        deviceQuality.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { radioGroup, i ->
            viewModel.setDebugDeviceQuality(when (i) {
                // Reverse of the mapping in initData; the default button stores an empty string.
                R.id.highConfigDeviceBtn -> {
                    "MI 8 SE"
                }
                R.id.lowConfigDeviceBtn -> {
                    "sm-j200g"
                }
                else -> {
                    ""
                }
            })
        })

        // 自动化测试
        autoTestCb.setOnCheckedChangeListener { compoundButton, b ->
            if(b) {
                // Starts with this activity as the context; unchecking stops the shared manager
                // instance.
                AutoTestManager.getInstance().start(this)
            }else{
                AutoTestManager.getInstance().stop()
            }
        }

        doNotCheckNewUserCb.setOnCheckedChangeListener { compoundButton, b ->
            PrefsUtil.putBoolean(R.string.pref_do_not_check_new_user, b)
        }
        googleDeepLinkIsTestCb.setOnCheckedChangeListener { compoundButton, b ->
            PrefsUtil.putBoolean(R.string.pref_google_deep_link_is_test, b)
        }
        facebookDeepLinkIsTestCb.setOnCheckedChangeListener { compoundButton, b ->
            PrefsUtil.putBoolean(R.string.pref_facebook_deep_link_is_test, b)
        }
        simulateWeakNetworkCb.setOnCheckedChangeListener { compoundButton, b ->
            PrefsUtil.putBoolean(R.string.pre_simulate_weak_network, b)
        }
        // The state is set before the listener is attached, so the initial value is not written
        // back.
        forceUseSkyMedia.isChecked = PrefsUtil.getBoolean(R.string.pre_force_use_sky_media, false)
        forceUseSkyMedia.setOnCheckedChangeListener { compoundButton, b ->
            PrefsUtil.putBoolean(R.string.pre_force_use_sky_media, b)
        }
        skyMediaDecodeOptionRg.setOnCheckedChangeListener { _, checkedId ->
            val option = when(checkedId){
                R.id.skyMediaDecodeHw -> 1
                R.id.skyMediaDecodeSw -> 2
                else -> 0
            }
            // Stores 1 for hardware, 2 for software and 0 for default, the codes initData reads.
            PrefsUtil.putInt(R.string.pre_sky_media_decode_option, option)
        }
        skyMediaEncodeOptionRg.setOnCheckedChangeListener { _, checkedId ->
            val option = when(checkedId){
                R.id.skyMediaEncodeHw -> 1
                R.id.skyMediaEncodeSw -> 2
                else -> 0
            }
            PrefsUtil.putInt(R.string.pre_sky_media_encode_option, option)
        }
        mediaSourceBtn.setOnClickListener {
            val items = arrayOf("Google", "Facebook", "TicTok", "恢复默认")
            val key = PrefsUtil.getString(R.string.pref_test_media_source, null)
            AlertDialog.Builder(this)
                .setTitle("设置渠道(media_source)")
                .setSingleChoiceItems(items, items.indexOf(when (key) {
                    "googleadwords_int" -> "Google"
                    "Facebook Ads" -> "Facebook"
                    "bytedanceglobal_int" -> "TicTok"
                    else -> null
                })) { dialog, which ->
                    val selected = when(which) {
                        0 -> "googleadwords_int"
                        1 -> "Facebook Ads"
                        // The fourth item (which is 3) stores null, restoring the default. The
                        // dialog stays open after a choice, and the button label refreshes only on
                        // dismiss.
                        2 -> "bytedanceglobal_int"
                        else -> null
                    }
                    PrefsUtil.putString(R.string.pref_test_media_source, selected)
                }
                .setOnDismissListener {
                    updateMediaSourceText()
                }
                .show()
        }
        cbForceVip.isChecked = PrefsUtil.getBoolean(R.string.pref_key_debug_check_member, false)
        cbForceVip.setOnCheckedChangeListener { compoundButton, b ->
            PrefsUtil.putBoolean(R.string.pref_key_debug_check_member, b)
            // The new value takes effect only after the app restarts.
            Toast.makeText(this, "重启应用后才生效", Toast.LENGTH_LONG).show()
        }

    }

    private fun updateMediaSourceText() {
        val key = PrefsUtil.getString(R.string.pref_test_media_source, null)
        // Same key-to-label mapping as the dialog; null or an unknown key shows the default label.
        val name = when (key) {
            "googleadwords_int" -> "Google"
            "Facebook Ads" -> "Facebook"
            "bytedanceglobal_int" -> "TicTok"
            else -> "默认"
        }
        mediaSourceBtn.text = "点击设置渠道-$name"
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.mTestRoomLayout -> {
                Axis.getService(IVideoEditor3Service::class.java)?.startProHomeActivity(this)
            }
            R.id.h5UrlBtn -> {
                // An empty URL opens nothing.
                val url = if (h5UrlEt.text != null) h5UrlEt.text.toString() else ""
                if (!TextUtils.isEmpty(url)) {
                    Axis.getService(MainService::class.java)
                        ?.toJssdkWebView(this, url)
                }
            }
            R.id.mTestSwitcherLayout -> {
                // Clears the push token before switching environments, then refreshes the label;
                // the switch takes effect after restart.
                Axis.getService(PushService::class.java)?.clearToken()
                EnvUtils.switchEnv()
                updateTestSwitcherText()
                Toast.makeText(this, "重启应用后才生效", Toast.LENGTH_LONG).show()
            }
            R.id.mDebugCountryLayout -> {
                LocalSettingActivity.start(this)
            }
        }
    }

    /**
     * 获取版本号名称[versionName]
     */
    fun getAppVersionName(): String? {
        var versionName: String? = null
        try {
            // Any exception, such as a missing package, is logged and the method returns null.
            val pi = application?.packageManager?.getPackageInfo(packageName, 0)
            versionName = pi?.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }
}
