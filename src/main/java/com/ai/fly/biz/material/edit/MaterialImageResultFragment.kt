/*
 * Shows a finished image, sizes its view to the image's aspect ratio, saves one copy to device
 * storage and hands the image to share targets. newInstance stores the material and path in
 * arguments, and onCreate reads them back under the same keys. initData reads the image bounds
 * into imageRatio, loads the image, then asks for storage permission. A grant picks the
 * legacy-storage save or the MediaStore save. The layout listener does nothing until imageRatio is
 * set, and the shared saved flag blocks any save after one has begun.
 */
package com.ai.fly.biz.material.edit

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.ai.fly.R
import com.ai.fly.share.ShareIntents
import com.ai.fly.share.ShareToApps
import com.ai.fly.share.ShareUtils
import com.ai.fly.utils.MediaStoreUtils
import com.bi.basesdk.pojo.MaterialItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.DensityUtil
import com.dralavo.commonutil.util.FileUtil
import com.dralavo.commonutil.util.ToastUtil
import com.template.util.YYFileUtils
import storage.StorageCompat
import java.io.File
import java.io.IOException
import kotlin.jvm.JvmStatic

/**
 * <p>Image result page, included step of share to other apps
 *
 */
class MaterialImageResultFragment : MaterialEditResultBaseFragment(), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Both are read from the fragment arguments in onCreate; either can be null when the arguments
     * lack them.
     */
    var materialItem: MaterialItem? = null
    var imagePath: String? = null

    private val mShareUtils: ShareUtils by lazy {
        ShareUtils(activity)
    }

    /**
     * Each share override follows the same rule: if the base check returns true, that result is
     * passed on; otherwise the image at imagePath is sent to that app and false is returned.
     */
    override fun checkFacebookInstalled(): Boolean {
        if (super.checkFacebookInstalled()) {
            return true
        }
        imagePath?.run {
            mShareUtils.shareToFacebook(this)
        }
        return false
    }

    override fun checkInstagramInstalled(): Boolean {
        if (super.checkInstagramInstalled()) {
            return true
        }
        ShareIntents.shareToInstagram(context, imagePath)
        return false
    }

    override fun checkMessengerInstalled(): Boolean {
        if (super.checkMessengerInstalled()) {
            return true
        }
        ShareIntents.shareToMessenger(context, imagePath)
        return false
    }

    override fun checkTikTokInstalled(): Boolean {
        if (super.checkTikTokInstalled()) {
            return true
        }
        super.checkTikTokInstalled()
        return false
    }

    override fun checkWhatsAppInstalled(): Boolean {
        if (super.checkWhatsAppInstalled()) {
            return true
        }
        ShareIntents.shareToWhatsApp(context, imagePath)
        return false
    }

    override fun onShareDone() {
        val activity = activity ?: return

        // Two package names are listed for TikTok, so either installed variant can be offered.
        val shareApps = ArrayList<String>();

        shareApps.add("com.facebook.katana") // facebook
        shareApps.add("com.whatsapp") // whatsapp
        shareApps.add("com.facebook.orca") // messenger
        shareApps.add("com.ss.android.ugc.trill") // tiktok
        shareApps.add("com.zhiliaoapp.musically") // tiktok
        shareApps.add("com.instagram.android") // instagram
        ShareToApps.share(activity, imagePath, shareApps)
    }

    // image width / height, used to adjust the image view size
    private var imageRatio = 0f
    /**
     * Guards both save paths so the image is written at most once per fragment instance;
     * saveImageToDcim clears it only when the cache copy fails, which routes into the DCIM
     * fallback.
     */
    var saved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Keys must match the ones written in newInstance.
            materialItem = it.getSerializable("material_item") as MaterialItem?
            imagePath = it.getString("image_path")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because mShareUtils is lazy, this line creates it if no share used it yet, just to
        // release it.
        mShareUtils.release()
    }

    override fun getRootLayoutId(): Int {
        return R.layout.material_image_result_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListener() {
        view?.findViewById<ImageView>(R.id.mResultImageIv)?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    /**
     * Runs on each layout pass until it reaches the resize. The early returns leave the listener
     * registered, so a later pass tries again once the ratio and view size exist.
     */
    override fun onGlobalLayout() {
        if (imageRatio == 0f) return
        val imageWidth: Int = view?.findViewById<ImageView>(R.id.mResultImageIv)?.width ?: return
        val imageHeight: Int = view?.findViewById<ImageView>(R.id.mResultImageIv)?.height ?: return
        var viewWidth = imageWidth
        var viewHeight = imageHeight
        when {
            // Wide image: keep the view width and derive height, e.g. width 1000 and ratio 2 give
            // height 500.
            imageRatio > 1 -> {
                viewHeight = (imageWidth / imageRatio).toInt()
            }
            // Tall image: derive width from the current height, e.g. height 800 and ratio 0.5 give
            // width 400; if that is wider than the view, width is clamped and height derived
            // again, e.g. width 300 gives height 600.
            imageRatio < 1 -> {
                viewWidth = (viewHeight * imageRatio).toInt()
                // adjust width
                if (viewWidth > imageWidth) {
                    viewWidth = imageWidth
                    viewHeight = (1f * viewWidth / imageRatio).toInt()
                }
            }
            else -> {
                // Square image (ratio exactly 1): height matches width.
                viewHeight = imageWidth
            }
        }
        requireView().findViewById<ImageView>(R.id.mResultImageIv)!!.layoutParams.width = viewWidth
        requireView().findViewById<ImageView>(R.id.mResultImageIv)!!.layoutParams.height = viewHeight
        requireView().findViewById<ImageView>(R.id.mResultImageIv)!!.requestLayout()
        // Removing the listener here makes the resize happen once, since the requestLayout above
        // triggers another layout pass.
        view?.findViewById<ImageView>(R.id.mResultImageIv)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun initData() {
        val path = imagePath ?: return
        // Must run before layout settles so onGlobalLayout has a nonzero ratio to work with.
        readImageRatio()
        Glide.with(this).load(File(path))
                .placeholder(R.drawable.app_bg_default_cover)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(DensityUtil.dip2px(10f))))
                .into(requireView().findViewById<ImageView>(R.id.mResultImageIv)!!)
        // 887 is the request code passed to the base class, with one callback for a grant and one
        // for a denial.
        requestStoragePermission(887,
                { onPermissionGranted() },
                { onPermissionDenied() })
    }

    private fun onPermissionGranted() {
        saveImageWithPermissionCheck()
    }

    /**
     * Legacy storage gets direct file copies; otherwise the image goes through the MediaStore
     * helper.
     */
    fun saveImageWithPermissionCheck() {
        if (StorageCompat.isLegacyStorage()) {
            saveImageToDcim()
        } else {
            saveImageToMediaStore()
        }
    }

    fun saveImageToMediaStore() {
        val activity = activity ?: return
        if (saved) return
        // Set before the save call, so a repeat call returns at once whatever the outcome.
        saved = true
        MediaStoreUtils.saveImage(imagePath, File(imagePath).name, "android_ten_media")
    }

    private fun onPermissionDenied() {
        showPermissionDialog(getString(R.string.permission_storage))
    }

    fun saveImageToDcim() {
        val srcFile = imagePath ?: return
        val activity = activity ?: return
        if (saved) return
        // The cache directory is the first copy target; a missing directory ends the save with a
        // failure toast and leaves saved false.
        val tempFile = AppCacheFileUtil.getCacheDir("result_video") ?: kotlin.run {
            ToastUtil.showToast(R.string.str_save_image_fail)
            return
        }
        if (!File(srcFile).exists() || !tempFile.exists()) {
            ToastUtil.showToast(R.string.str_save_image_fail)
            return
        }

        // Set before copying so that re-entry is blocked; the catch below clears it on an
        // IOException.
        saved = true
        val fileName = buildFileName(srcFile)
        val destFile = File(tempFile, fileName)
        try {
            // A copy into the cache directory plus scanner notifications for the file and its
            // folder; success leaves saved true and skips the block below.
            FileUtil.copyFile(File(srcFile), destFile)
            FileUtil.notifyMediaScanner(activity, destFile)
            FileUtil.notifyMediaScanner(activity, tempFile)
        } catch (e: IOException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            // Clearing the flag here is what sends control into the DCIM fallback.
            saved = false
        }

        // Resolves DCIM. If the public directory is missing or not a directory, it uses external
        // storage root + "DCIM". Then it copies the image into DCIM/Camera under the same name and
        // requests media scans of the copy and DCIM/Camera; a failed copy shows the failure.
        if (!saved) {
            // Set again at once, so a failure in the fallback still blocks later attempts.
            saved = true
            var dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            if (dcimFile == null || !dcimFile.exists() || !dcimFile.isDirectory) {
                val path = Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_DCIM
                dcimFile = File(path)
            }

            if (dcimFile.exists() && dcimFile.isDirectory) {
                val cameraFile = File(dcimFile, "Camera")

                try {
                    val cameraCopy = File(cameraFile, fileName)
                    FileUtil.copyFile(File(srcFile), cameraCopy)
                    activity?.sendBroadcast(
                        Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(cameraCopy))
                    )
                    // On KitKat and newer the folder is scanned through MediaScannerConnection;
                    // older versions get a media-mounted broadcast instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        MediaScannerConnection.scanFile(context, arrayOf(cameraFile.absolutePath), null, null)
                    } else {
                        activity?.sendBroadcast(
                            Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(cameraFile))
                        )
                    }
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    ToastUtil.showToast(R.string.str_save_image_fail)
                }

            } else if (!dcimFile.exists()) {
                ToastUtil.showToast(R.string.str_save_image_fail)
            } else {
                ToastUtil.showToast(R.string.str_save_image_fail)
            }
        }
    }

    fun buildFileName(template: String): String {
        // Builds "<app name>_<biName>_<millis><suffix>", with the suffix taken from the last "."
        // in the file name onward, or empty without one. For "out.jpg" that gives
        // "..._<millis>.jpg". materialItem must be non-null here.
        return getString(R.string.app_name) + "_" + materialItem!!.biName + "_" + System.currentTimeMillis() + YYFileUtils.getFileExtension(template)
    }

    fun readImageRatio() {
        // Decodes only the bounds (inJustDecodeBounds), so no pixel data is loaded; the ratio is
        // width divided by height, e.g. 1080 by 1920 gives 0.5625.
        val path = imagePath ?: return
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        imageRatio = 1f * options.outWidth / options.outHeight
    }

    companion object {
        /**
         * Lets Java callers invoke this as a static method on the class.
         */
        @JvmStatic
        fun newInstance(materialItem: MaterialItem?, imagePath: String?): MaterialImageResultFragment {
            val savePhotoFragment = MaterialImageResultFragment()
            val arguments = Bundle()
            arguments.putSerializable("material_item", materialItem)
            arguments.putString("image_path", imagePath)
            savePhotoFragment.arguments = arguments
            return savePhotoFragment
        }
    }
}
