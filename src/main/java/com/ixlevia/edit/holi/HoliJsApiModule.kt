/*
 * Exposes a web-page bridge module named "ui" that runs native actions chosen by a method string:
 * showing and hiding a share sheet, and saving an image or video from a URL into the app cache.
 * invoke dispatches on the method name. The share path keeps the fragment it adds in
 * jsShareFragment, so that hideShareDialog and release can dismiss it later. Share clicks and
 * successes go back to the page through the JS callback as serialized ResultData. The save path
 * hands the download to Downloader, and SaveFileCallback finishes it.
 */
package com.ixlevia.edit.holi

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
import com.obdelia.webview.api.IJsApiModule
import com.obdelia.webview.api.IWebViewService
import com.obdelia.webview.bean.ResultData
import lib.common.download.core.Downloader
import lib.common.log.Logger
import lib.common.util.hash.HashUtil
import lib.web.bridge.api.WebApi
import java.io.File
import tv.athena.core.axis.Axis

@Keep
class HoliJsApiModule : IJsApiModule {

    /**
     * The share fragment this module added; it is set by showShareDialog and cleared by
     * hideShareDialog.
     */
    private var jsShareFragment: JsShareFragment? = null

    override fun moduleName(): String = "ui"

    /**
     * Unknown method names fall through to the else branch and do nothing, but they still get the
     * same return value as known ones.
     */
    override fun invoke(
        method: String,
        param: String,
        callback: IJsApiModule.JsCallback?,
        webApi: WebApi
    ): String {
        // Looked up once per call and captured by the share listeners, which serialize with it
        // long after invoke returns.
        val service = Axis.getService(IWebViewService::class.java)
        when (method) {
            "saveFile" -> {
                saveFile(webApi.activity, param)
            }
            "hideShareDialog" -> {
                hideShareDialog()
            }
            "showShareDialog" -> {
                val context = webApi.activity
                // Only a FragmentActivity has a fragment manager, so on any other host
                // "showShareDialog" has no effect.
                if (context is FragmentActivity) {
                    val supportFragmentManager = context.supportFragmentManager
                    val jsShareFragment =
                        supportFragmentManager.findFragmentByTag("JsShareFragment")

                    // If a fragment tagged "JsShareFragment" is already attached, no second one is
                    // added, and the new param and callback are not used.
                    if (jsShareFragment is JsShareFragment) {
                    } else {
                        supportFragmentManager.beginTransaction().apply {
                            // Stored on the module, not only in the transaction, so that
                            // hideShareDialog can find this instance.
                            this@HoliJsApiModule.jsShareFragment =
                                JsShareFragment.newInstance(param).apply {
                                    shareListener = object : JsShareFragment.ShareListener {
                                        override fun onShareClick(shareType: String) {
                                            // For shareType "x", the page receives code 0 and data
                                            // {"status":"onClick","shareType":"x"}; onShareSuccess
                                            // sends the same shape with "onSuccess".
                                            val jxCallback = ResultData(
                                                code = 0,
                                                msg = "",
                                                data = JsonObject().apply {
                                                    addProperty("status", "onClick")
                                                    addProperty("shareType", shareType)
                                                }
                                            )
                                            Logger.debug(
                                                TAG,
                                                "onShareClick=>'${service!!.toJson(jxCallback)}'"
                                            )
                                            // The JSON is wrapped in single quotes so the page
                                            // receives it as a string literal.
                                            callback?.invokeCallback("'${service!!.toJson(jxCallback)}'")
                                        }

                                        override fun onShareSuccess(shareType: String) {
                                            val jxCallback = ResultData(
                                                code = 0,
                                                msg = "",
                                                data = JsonObject().apply {
                                                    addProperty("status", "onSuccess")
                                                    addProperty("shareType", shareType)
                                                }
                                            )
                                            callback?.invokeCallback("'${service!!.toJson(jxCallback)}'")
                                            Logger.debug(
                                                TAG,
                                                "onShareSuccess=>'${service!!.toJson(jxCallback)}'"
                                            )
                                        }
                                    }
                                }
                            // The fragment is placed over the activity's root content view.
                            // commitAllowingStateLoss avoids the exception a plain commit throws
                            // after the state has been saved.
                            add(android.R.id.content, this@HoliJsApiModule.jsShareFragment!!, "JsShareFragment")
                        }.commitAllowingStateLoss()
                    }
                }
            }
            else -> {

            }
        }
        // Every call returns code -1 with empty data. Real results reach the page only through the
        // callback.
        return service!!.toJson(ResultData(code = -1, msg = "", data = ""))
    }

    /**
     * Dismisses any open share fragment when the module is released.
     */
    override fun release() {
        hideShareDialog()
    }


    private fun hideShareDialog() {
        jsShareFragment?.apply {
            // dismiss runs only while the fragment is attached. The reference is dropped in every
            // case, so repeated calls are harmless.
            if (this.isAdded) {
                dismiss()
            }
        }
        jsShareFragment = null
    }

    /**
     * Does nothing unless WRITE_EXTERNAL_STORAGE is granted and param is a JSON object with both
     * "url" and "mimeType". Every rejection returns quietly and reports nothing to the page.
     */
    private fun saveFile(context: Context, param: String) {
        Logger.debug(TAG, "saveFile" + Thread.currentThread())
        val checkSelfPermission =
            PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        if (checkSelfPermission == PERMISSION_GRANTED) {
            Logger.debug(TAG, "saveFile.param:$param")
            val jsonElement = JsonParser().parse(param)
            if (jsonElement is JsonObject) {
                if (jsonElement.has("url") && jsonElement.has("mimeType")) {
                    // "application/pdf"   "type/file"
                    val mimeType = jsonElement.get("mimeType").asString
                    // For "image/png" this gives "image" and for "video/mp4" it gives "video";
                    // "application/pdf" gives "application", which the when below rejects.
                    val type = mimeType.split("/")[0]
                    // url
                    val url = jsonElement.get("url").asString
                    if (
                        !url.startsWith("http") &&
                        !url.startsWith("https") &&
                        !url.startsWith("HTTPS") &&
                        !url.startsWith("HTTP")
                    ) {
                        Logger.debug(TAG, "saveFile url error.url:$url")
                        return
                    }
                    Logger.debug(TAG, "saveFile origin url:$url")
                    val extension =
                        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                    // Naming the file by the URL hash maps the same URL to the same cache file
                    // each time, which lets the exists check below skip repeat downloads.
                    val urlHash = HashUtil.hash(url)
                    val file: File
                    when (type) {
                        "image" -> file =
                            File(
                                AppCacheFileUtil.getCacheDir("result_image"),
                                "holi_${urlHash}.$extension"
                            )
                        "video" -> file =
                            File(
                                AppCacheFileUtil.getCacheDir("result_video"),
                                "holi_${urlHash}.$extension"
                            )
                        else -> {
                            return
                        }
                    }
                    Logger.debug(TAG, "saveFile.file:${file.absolutePath}")
                    // When a cached file already exists, nothing is downloaded and the gallery is
                    // not notified again.
                    if (!file.exists()) {
                        Downloader.download(
                            url,
                            url,
                            file.absolutePath,
                            SaveFileCallback(file, context)
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "HoliJsApiModule"
    }
}
