/*
 * Gives result-page fragments shared share helpers: a launcher for FBShareDialog that hands the
 * chosen FBShareType back to the caller, and checks for five share target apps. Each check shows a
 * not-installed toast and returns true when the app is missing, or returns false when it is
 * present, so callers go ahead on false. onShareDone and onShareReady are empty hooks that
 * subclasses may override.
 */
package com.ai.fly.biz.material.edit

import android.content.pm.PackageManager
import com.ai.fly.R
import com.ai.fly.biz.base.BizBaseFragment
import com.ai.fly.biz.material.ShareActionHost
import com.ai.fly.biz.widget.FBShareDialog
import com.ai.fly.biz.widget.FBShareType
import com.ai.fly.share.ShareAppChecker
import com.dralavo.commonutil.util.AppUtils
import com.dralavo.commonutil.util.ToastUtil

abstract class MaterialEditResultBaseFragment : BizBaseFragment(), ShareActionHost {

    fun showShareDialog(shareClick: (FBShareType) -> Unit) {
        // requireContext throws if the fragment is not attached, so call this only while it is
        // attached.
        FBShareDialog(requireContext(), shareClick).show()
    }

    open fun checkWhatsAppInstalled(): Boolean {
        if (!AppUtils.isAppInstalled("com.whatsapp", PackageManager.GET_CONFIGURATIONS)) {
            // WhatsApp is not installed
            ToastUtil.showToastRes(R.string.str_whatsapp_is_not_installed)
            return true
        }
        return false
    }

    open fun checkFacebookInstalled(): Boolean {
        if (!AppUtils.isAppInstalled("com.facebook.katana", PackageManager.GET_CONFIGURATIONS)) {
            // FaceBook is not installed
            ToastUtil.showToastRes(R.string.str_facebook_is_not_installed)
            return true
        }
        return false
    }

    open fun checkInstagramInstalled(): Boolean {
        if (!AppUtils.isAppInstalled("com.instagram.android", PackageManager.GET_CONFIGURATIONS)) {
            // Instagram is not installed
            ToastUtil.showToastRes(R.string.str_instagram_is_not_installed)
            return true
        }
        return false
    }

    open fun checkMessengerInstalled(): Boolean {
        if (!AppUtils.isAppInstalled("com.facebook.orca", PackageManager.GET_CONFIGURATIONS)) {
            // Messenger is not installed
            ToastUtil.showToastRes(R.string.str_messenger_is_not_installed)
            return true
        }
        return false
    }

    open fun checkTikTokInstalled(): Boolean {
        // TikTok detection goes through ShareAppChecker instead of the package-name lookup used by
        // the other four checks.
        if (!ShareAppChecker.isTikTokInstalled()) {
            // TikTok is not installed
            ToastUtil.showToastRes(R.string.str_tiktok_is_not_installed)
            return true
        }
        return false
    }

    open fun onShareDone() {}

    open fun onShareReady() {}


    /**
     * Declares no members; implementers only gain the type.
     */
    interface ResultListener

    /** A result page's callback; the preview page makes one that overrides nothing. */
    open class Callback
}
