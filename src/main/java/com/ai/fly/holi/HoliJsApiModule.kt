/*
 * Handles "ui" web-page calls by method name: showShareDialog attaches a share fragment over the
 * activity content, hideShareDialog and release dismiss it, and saveFile downloads a remote image
 * or video into the app cache. The one fragment reference kept in a field is the only state shared
 * by showing, hiding and release. saveFile checks storage permission and validates its JSON
 * parameter. It then maps the MIME type to a cache folder and a hashed file name, and hands the
 * download to Downloader with a SaveFileCallback. Every call returns the same serialized
 * ResultData.
 */
package com.ai.fly.holi

import android.Manifest
import android.content.Context
import android.webkit.MimeTypeMap

import androidx.annotation.Keep
import androidx.core.content.PermissionChecker
import androidx.core.content.PermissionChecker.PERMISSION_GRANTED
import androidx.fragment.app.FragmentActivity

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.StringUtil
import com.dralavo.log.Logger as GourdLog
import com.dralavo.storage.downloader.Downloader
import com.obdelia.webview.api.IJsApiModule
import com.obdelia.webview.api.IWebViewService
import com.obdelia.webview.bean.ResultData
import com.ai.fly.utils.SdkUtil

import java.io.File

import tv.athena.core.axis.Axis

import com.obdelia.webview.api.ActivityHost

@Keep
class HoliJsApiModule : IJsApiModule {

    /**
     * Last share fragment created here; hideShareDialog dismisses it only if still added, and
     * clears the reference either way, so repeated hides are harmless.
     */
    private var jsShareFragment: JsShareFragment? = null

    companion object {
        const val TAG = "HoliJsApiModule"
    }

    override fun invoke(method: String, param: String, callback: IJsApiModule.JsCallback?,
                        webApi: ActivityHost): String {
        val iService = Axis.getService(IWebViewService::class.java)
        when (method) {
            "showShareDialog" -> {
                if (webApi.activity is FragmentActivity) {
                    val fragmentManager = (webApi.activity as FragmentActivity).supportFragmentManager
                    // The tag lookup stops a second fragment being added while one is attached; in
                    // that case the field keeps whatever it held before.
                    val fragment = fragmentManager.findFragmentByTag("JsShareFragment")
                    if (fragment is JsShareFragment) {
                        //已经显示
                    } else {
                        val transaction = fragmentManager.beginTransaction()
                        val dialog = JsShareFragment.newInstance(param).also {
                            jsShareFragment = it
                        }
                        dialog.onShareCallback(ShareCallback(iService, callback))
                        // Added into android.R.id.content as a plain fragment;
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity has saved its state.
                        transaction.add(android.R.id.content, dialog, "JsShareFragment")
                        transaction.commitAllowingStateLoss()
                    }
                }

            }
            "hideShareDialog" -> {
                hideShareDialog()
            }
            "saveFile" -> {
                saveFile(webApi.activity, param)
            }
        }
        // The same result goes back for every method name, known or not, whatever the outcome; the
        // !! throws if the service lookup returned null.
        return iService!!.toJson(ResultData(-1, "", ""))
    }

    override fun moduleName() = "ui"

    override fun release() {
        hideShareDialog()
    }

    private fun checkStoragePermission(context: Context): Boolean {
        // Android 13及以上按媒体类型检查读取权限
        return if (SdkUtil.isTiramisuOrAbove()) {
            PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) == PERMISSION_GRANTED
                    && PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PERMISSION_GRANTED
        } else {
            PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED
        }
    }

    private fun hideShareDialog() {
        jsShareFragment?.let {
            if (it.isAdded) {
                it.dismiss()
            }
        }
        jsShareFragment = null
    }

    private fun saveFile(context: Context, param: String) {
        GourdLog.info(TAG, "saveFile" + Thread.currentThread())
        // Without permission nothing is parsed or downloaded, and no error reaches the page.
        if (checkStoragePermission(context)) {
            GourdLog.info(TAG, "saveFile.param:$param")

            // A malformed string makes Gson throw here; valid JSON that is not an object, or that
            // lacks url or mimeType, is ignored.
            val json = JsonParser().parse(param)
            if (json is JsonObject) {
                if (json.has("url") && json.has("mimeType")) {
                    val mimeType = json["mimeType"].asString
                    // For "video/mp4" the type is "video", which selects the result_video folder
                    // below; only video and image types get a file.
                    val type = mimeType.split("/").toTypedArray()[0]
                    val url = json["url"].asString
                    // Only URLs beginning with lowercase "http" or uppercase "HTTP" pass; anything
                    // else is logged and dropped.
                    if (!url.startsWith("http")
                            && !url.startsWith("https")
                            && !url.startsWith("HTTPS")
                            && !url.startsWith("HTTP")
                    ) {
                        GourdLog.info(TAG, "saveFile url error.url:$url")
                        return
                    }
                    GourdLog.info(TAG, "saveFile origin url:$url")
                    val suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                    val fileName = StringUtil.hashUrl(url)
                    var file: File? = null
                    if (type == "video") {
                        file = File(AppCacheFileUtil.getCacheDir("result_video"), "holi_$fileName.$suffix")
                    } else if (type == "image") {
                        file = File(AppCacheFileUtil.getCacheDir("result_image"), "holi_$fileName.$suffix")
                    }
                    if (file == null) {
                        return
                    }
                    GourdLog.info(TAG, "saveFile.file:${file.absolutePath}")
                    // The name is a hash of the URL, so a URL already downloaded maps to an
                    // existing file and is neither fetched again nor rescanned.
                    if (!file.exists()) {
                        Downloader.download(url, url, file.absolutePath, SaveFileCallback(file, context))
                    }
                }
            }
        }
    }

}
