/*
 * Settings screen that shows and clears the app cache and opens feedback, legal pages, permission
 * management and a debug page. initData creates the CacheCleanHelper and, given write-storage
 * permission, starts a size calculation whose result fills mCacheSizeTv and cacheSizeBytes.
 * Tapping clear-cache reads cacheSizeBytes to choose between a "no cache" toast and a confirm
 * dialog that runs the async clear. Each async callback checks isAdded and activity before
 * touching views. The debug entry shows for snapshot builds or once a stored preference is set,
 * which a passphrase dialog reached by repeated logo taps can do.
 */
package com.ai.fly.settings

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.ai.fly.biz.base.BizBaseFragment
import com.ai.fly.main.MainService
import com.ai.fly.settings.widget.ContactUsDialog
import com.ai.fly.view.ConfirmDialog
import com.template.util.pref.SharedPrefUtils
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.webview.WebViewService

import kotlinx.android.synthetic.main.setting_fragment.*

import tv.athena.core.axis.Axis

class SettingFragment : BizBaseFragment(), View.OnClickListener {

    /**
     * Must be assigned in initData before calculateCacheSize or a confirmed clear runs, otherwise
     * reading it throws.
     */
    private lateinit var mCacheCleanHelper: CacheCleanHelper

    /**
     * Stays 0 until a size calculation returns, so without permission the clear button only shows
     * the no-cache toast.
     */
    private var cacheSizeBytes = 0L

    companion object {
        @JvmStatic
        fun newInstance(): SettingFragment {
            return SettingFragment()
        }
    }

    override fun getRootLayoutId(): Int = R.layout.setting_fragment

    override fun initData() {
        mCacheCleanHelper = CacheCleanHelper()
        // Without the permission no size is computed here; the clear-cache tap asks for it
        // instead.
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            calculateCacheSize()
        }
    }

    override fun initListener() {
        mFeedbackLayout.setOnClickListener(this)
        mContactUsLayout.setOnClickListener(this)
        mClearCacheLayout.setOnClickListener(this)
        mUserAgreementPrivacyLayout.setOnClickListener(this)
        mPrivacyLayout.setOnClickListener(this)
        mAuthorityLayout.setOnClickListener(this)
        cloudLl.setOnClickListener(this)
        mDebugLayout.setOnClickListener(this)
        mLogoIv.setOnClickListener(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val versionName = getAppVersionName()
        // Case-insensitive, so a version name such as "1.0-SNAPSHOT" shows the debug entry without
        // the stored flag.
        if (!versionName.isNullOrEmpty() && versionName.contains("snapshot", true)) {
            mDebugLayout.visibility = View.VISIBLE
        } else if (SharedPrefUtils.getBoolean(R.string.pref_key_show_debug, false)) {
            mDebugLayout.visibility = View.VISIBLE
        } else {
            mDebugLayout.visibility = View.GONE
        }

        // Always hidden here, whatever their click listeners do.
        mContactUsLayout.visibility = View.GONE
        cloudLl.visibility = View.GONE
    }

    private fun getAppVersionName(): String? {
        var versionName: String? = null
        try {
            // If activity is null the safe-call chain stops before requireActivity is evaluated; a
            // failing getPackageInfo is caught and null returned.
            versionName = activity?.application
                ?.packageManager
                ?.getPackageInfo(requireActivity().packageName, 0)
                ?.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }

    private fun calculateCacheSize() {
        mCacheCleanHelper.calculateCacheSizeAsync { sizeStr, sizeBytes ->
            if (isAdded && activity != null) {
                mCacheSizeTv.text = sizeStr
                cacheSizeBytes = sizeBytes
            }
        }
    }

    // Taps on the logo; the debug unlock prompt opens from the 20th tap on
    private var mLogoClickCount = 0

    /**
     * Views are compared by identity against the synthetic layout references.
     */
    override fun onClick(view: View?) {
        if (view == mFeedbackLayout) {
            activity?.let {
                FeedbackActivity.start(it, 1, "")
                StatisticsAgent.getInstance().onEvent("FeedbackBtnClick")
            }
        } else if (view == mClearCacheLayout) {
            if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showClearCacheDialog()
            } else {
                // Request code 200; the first lambda only recalculates the size and the second
                // does nothing, so neither opens the clear dialog and the user must tap again.
                requestPermission(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    200,
                    { calculateCacheSize() },
                    { }
                )
            }
        } else if (view == mContactUsLayout) {
            // The cast needs an attached activity; a null activity cannot be cast to Context.
            ContactUsDialog(activity as Context).show()
        } else if (view == mUserAgreementPrivacyLayout) {
            val webViewService = Axis.getService(WebViewService::class.java)
            webViewService?.toTermsOfUse(context)
        } else if (view == mPrivacyLayout) {
            val webViewService = Axis.getService(WebViewService::class.java)
            webViewService?.toPrivacyPolicy(context, activity?.getString(R.string.privacy_url))
        } else if (view == mAuthorityLayout) {
            AuthorityManagementActivity.start(context)
        }
        else if (view == cloudLl){

            val mainService = Axis.getService(MainService::class.java)
            mainService?.toJssdkWebView(context, "https://storage.example")

        } else if (view == mDebugLayout) {
            DebugActivity.start(activity)
        } else if (view == mLogoIv) {
            mLogoClickCount += 1
            // The count is never reset, so the 20th tap and every tap after it open a new
            // passphrase dialog.
            if (mLogoClickCount >= 20) {
                showDebugPasswordDialog()
            }
        }
    }

    private fun showClearCacheDialog() {
        // Also hit when the size was never calculated, because the field then still holds 0.
        if (cacheSizeBytes <= 0) {
            Toast.makeText(activity, R.string.setting_no_cache_tips, Toast.LENGTH_LONG).show()
            return
        }

        activity?.let {
            val dialog = ConfirmDialog(it)
            dialog.setNegativeText(R.string.cancel)
            dialog.setPositiveText(R.string.yes)
            dialog.setMessage(R.string.setting_clear_cache_msg)
            // which: 0 is the cancel button, 1 the confirm button
            dialog.setListener(DialogInterface.OnClickListener { _, which ->
                when (which) {
                    0 -> dialog.dismiss()
                    1 -> {
                        dialog.dismiss()
                        showLoadingView()
                        mCacheCleanHelper.clearCacheAsync {
                            if (isAdded && activity != null) {
                                hideLoadingView()
                                // Reset so a later tap shows the no-cache toast; the label is set
                                // directly instead of going through formatSize.
                                cacheSizeBytes = 0
                                mCacheSizeTv.text = "0M"
                                Toast.makeText(
                                    activity,
                                    R.string.setting_cache_cleaned_tips,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            })
            dialog.show()
        }
    }

    // Shows the debug entry and remembers it when the right passphrase is entered
    private fun showDebugPasswordDialog() {
        // Guards the later non-null cast of context.
        if (context == null) return

        val et = EditText(context)

        val dialog = AlertDialog.Builder(context as Context)
            .setTitle("请写下你的心里话：")
            .setView(et)
            .setPositiveButton(
                "确定"
            ) { _, _ ->
                if (et.text.toString() == "happy@vfly") {
                    mDebugLayout.visibility = View.VISIBLE
                    // Persisted so initView shows the debug entry on later visits without the
                    // dialog.
                    SharedPrefUtils.putBoolean(R.string.pref_key_show_debug, true)
                }
            }
            .setNegativeButton("取消", null)
            .create()
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
