/*
 * Shows a finished material image, saves it once and offers sharing. create puts the item and
 * image path into the arguments, and onCreate reads them back. initData loads the image into
 * mResultImageIv and reads its bounds for an aspect ratio. Once the storage permission is granted,
 * it saves the image either to a cache folder, with a DCIM/Camera fallback, or through
 * MediaStoreUtil, as PlayerAbnormalOperation chooses. Both save paths share hasSaved, so a
 * repeated save does nothing. onGlobalLayout resizes the view to the ratio once it has a size, and
 * each share override hands imagePath on when the base class does not handle the request.
 */
package com.ixlevia.edit.biz.material.edit

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.ViewTreeObserver
import android.widget.ImageView
import app.mediastore.MediaStoreUtil
import app.base.share.FaceBookShareUtils
import app.base.share.ShareUtil
import app.base.share.SocialShare
import app.core.common.config.PlayerAbnormalOperation
import app.core.common.util.DensityUtil
import app.core.common.util.FileUtils
import app.core.common.util.ToastHelper
import com.bi.basesdk.pojo.MaterialItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.ixlevia.edit.R
import com.template.util.YYFileUtils
import kotlinx.android.synthetic.main.material_image_result_fragment.*
import java.io.File
import java.io.IOException
import kotlin.jvm.JvmStatic

/**
 * 素材图片结果页
 */
class MaterialImageResultFragment : MaterialEditResultBaseFragment(), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set only from the fragment arguments in onCreate.
     */
    private var materialItem: MaterialItem? = null
    private var imagePath: String? = null
    override val rootLayoutId: Int = R.layout.material_image_result_fragment

    /**
     * Width divided by height of the stored image; 0 means not yet computed, and onGlobalLayout
     * then does nothing.
     */
    private var imageRatio = 0f

    /**
     * Built on first use; onDestroy calls release on it, so it is created there if no share used
     * it.
     */
    private val faceBookShareUtils: FaceBookShareUtils by lazy {
        FaceBookShareUtils(lifecycleActivity)
    }
    /**
     * Set before a save starts so that later calls return early; the public-directory path clears
     * it only when the cache copy throws IOException.
     */
    private var hasSaved = false

    /**
     * 将图片保存到相册
     */
    private fun saveImageToGallery() {
        // Without an attached activity nothing is saved and hasSaved stays false, so a later call
        // can still save.
        if (lifecycleActivity != null) {
            if (hasSaved) {
                return
            }
            hasSaved = true
            // The name keeps its extension and is passed to MediaStoreUtil as the display name.
            val imageFileName = File(imagePath).name //带后缀
            MediaStoreUtil.insertImageUri(imagePath, imageFileName, "android_ten_media")
        }
    }

    /**
     * 将图片保存到公用目录下
     */
    private fun saveImageToPublicDirectory() {
        val resultImagePath: String? = imagePath
        if (resultImagePath != null && lifecycleActivity != null && !hasSaved) {
            val dest = AppCacheFileUtil.getCacheDir("result_video")
            val resultImageFile = File(resultImagePath)
            // If the source file or the cache folder is missing, only the failure toast is shown
            // and hasSaved stays false.
            if (resultImageFile.exists() && dest != null && dest.exists()) {
                // Marked before the copy; the catch below resets it, and that reset is what sends
                // control into the DCIM fallback.
                hasSaved = true
                val fileName = buildFileName(resultImagePath)
                val file = File(dest, fileName)
                try {
                    FileUtils.copyFile(resultImageFile, file)
                    // Both the copied file and its folder are passed to the scanner.
                    FileUtils.scanFile(lifecycleActivity, file)
                    FileUtils.scanFile(lifecycleActivity, dest)
                } catch (e: IOException) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    hasSaved = false
                }
                if (!hasSaved) { // 如果保存到cache失败，那么逻辑是保存到相册
                    hasSaved = true
                    // Fallback target: the public DCIM folder, or DCIM under the external storage
                    // root when that folder is null, missing or not a directory.
                    var rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    if (rootFile == null || !rootFile.exists() || !rootFile.isDirectory) { // 公有目录不可用时改用外部存储根目录下的DCIM
                        rootFile = File("${Environment.getExternalStorageDirectory().absolutePath}${File.separator}${Environment.DIRECTORY_DCIM}")
                    }
                    // Within this branch hasSaved stays true even if the copy below fails, so no
                    // later call retries.
                    if (rootFile.exists() && rootFile.isDirectory) {
                        val saveFile = File(rootFile, "Camera")
                        try {
                            // The image is copied into DCIM/Camera under the same name, and the copy
                            // and the DCIM/Camera path are passed to the media scanner; a failed
                            // copy shows the failure.
                            val videoFile = File(saveFile, fileName)
                            FileUtils.copyFile(resultImageFile, videoFile)
                            // 最后通知图库更新
                            lifecycleActivity?.sendBroadcast(
                                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile))
                            )
                            // From KITKAT on, the Camera folder path is scanned through
                            // MediaScannerConnection; older versions get a media-mounted broadcast
                            // for that folder instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                MediaScannerConnection.scanFile(context, arrayOf(saveFile.absolutePath), null, null)
                            } else {
                                lifecycleActivity?.sendBroadcast(
                                    Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(saveFile))
                                )
                            }
                        } catch (th: Throwable) {
                            FirebaseCrashlytics.getInstance().recordException(th)
                            ToastHelper.showToast(R.string.str_save_image_fail)
                        }
                    } else {
                        if (!rootFile.exists()) {
                            ToastHelper.showToast(R.string.str_save_image_fail)
                        } else {
                            ToastHelper.showToast(R.string.str_save_image_fail)
                        }
                    }
                }
            } else {
                ToastHelper.showToast(R.string.str_save_image_fail)
            }
        }
    }

    /**
     * Each share override returns true as soon as the base class reports true. Otherwise it hands
     * imagePath to the share helper and returns false.
     */
    override fun shareToFacebook(): Boolean {
        if (super.shareToFacebook()) {
            return true
        }
        if (imagePath != null) {
            // With no image path, nothing is shared.
            faceBookShareUtils.shareImage(imagePath!!)
        }
        return false
    }

    override fun shareToWhatsApp(): Boolean {
        if (super.shareToWhatsApp()) {
            return true
        }
        ShareUtil.shareToWhatsApp(context, imagePath)
        return false
    }

    override fun shareToMessenger(): Boolean {
        if (super.shareToMessenger()) {
            return true
        }
        ShareUtil.shareToMessenger(context, imagePath)
        return false
    }

    /**
     * The image is offered only to this fixed list of app packages, and only while an activity is
     * attached.
     */
    override fun shareToSocialApps() {
        lifecycleActivity?.let {
            val packages = ArrayList<String>()
            packages.add("com.facebook.katana")
            packages.add("com.whatsapp")
            packages.add("com.facebook.orca")
            packages.add("com.ss.android.ugc.trill")
            packages.add("com.zhiliaoapp.musically")
            packages.add("com.instagram.android")
            SocialShare.shareToApps(it, imagePath, packages)
        }
    }

    override fun handleShareFallback(): Boolean {
        if (super.handleShareFallback()) {
            return true
        }
        super.handleShareFallback()
        return false
    }

    override fun shareToSystem(): Boolean {
        if (super.shareToSystem()) {
            return true
        }
        ShareUtil.shareToSystem(context, imagePath)
        return false
    }

    /**
     * The suffix runs from the last "." in the file name, e.g. "/x/a.png" gives ".png", or is
     * empty when the name has none. The result is app name, biName and current millis joined by "_".
     */
    private fun buildFileName(resultImagePath: String): String {
        // Needs materialItem to be non-null, or the !! throws a NullPointerException. For example,
        // app name "App", biName "b1", time 1000 and path "/x/a.png" give "App_b1_1000.png".
        return (getString(R.string.app_name) + "_" + materialItem!!.biName + "_" + System.currentTimeMillis()) + YYFileUtils.getFileExtension(resultImagePath)
    }

    /**
     * 计算图片比例
     */
    private fun calculateImageRatio() {
        if (imagePath == null) {
            return
        }
        val options = BitmapFactory.Options()
        // Only the header is read, so outWidth and outHeight are filled without allocating pixels;
        // a 1920x1080 image gives a ratio of about 1.778.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        imageRatio = options.outWidth.toFloat() / options.outHeight.toFloat()
    }

    private fun saveImage() {
        if (PlayerAbnormalOperation.shouldSaveToPublicDirectory()) {
            saveImageToPublicDirectory()
        } else {
            saveImageToGallery()
        }
    }

    override fun initData() {
        if (imagePath != null) {
            calculateImageRatio()
            // The placeholder shows until the file loads; the image is center-cropped and then
            // given 10dp rounded corners.
            Glide.with(this)
                .load(File(imagePath))
                .placeholder(R.drawable.app_bg_default_cover)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(DensityUtil.dpToPx(10f))))
                .into(mResultImageIv)
            // A granted permission runs saveImage, and a denied one shows the storage permission
            // dialog. With a null imagePath, nothing is loaded or saved.
            requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                887, Runnable {
                    saveImage()
                }, Runnable { showPermissionDialog(getString(R.string.permission_storage)) })
        }
    }

    override fun initListener() {
        // The fragment itself listens and resizes the image view in onGlobalLayout.
        mResultImageIv?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = arguments
        if (params != null) {
            // The cast allows null, so a missing item leaves materialItem null.
            materialItem = params.getSerializable(KEY_MATERIAL_ITEM) as MaterialItem?
            imagePath = params.getString(KEY_IMAGE_PATH)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        faceBookShareUtils.release()
    }

    override fun onGlobalLayout() {
        // Returns without removing the listener, so later layout passes run again until a ratio
        // exists.
        if (imageRatio == 0f) {
            return
        }
        val imageView: ImageView = mResultImageIv ?: return
        val imageWidth = imageView.width
        val imageHeight = imageView.height
        var width: Int
        var height: Int
        // Landscape: a 1080x1920 view and a ratio of 1.778 give 1080x607.
        if (imageRatio > 1) { // 横屏
            width = imageWidth
            height = (imageWidth / imageRatio).toInt()
        } else if (imageRatio < 1) { //竖屏
            width = (imageHeight * imageRatio).toInt()
            if (width > imageWidth) { // 宽度超出控件，重新计算并调整长度
                width = imageWidth
                height = (imageWidth * 1.0f / imageRatio).toInt()
            } else {
                height = imageHeight
            }
        } else { // 1 ： 1
            // Square images use the view width for both sides.
            width = imageWidth
            height = imageWidth
        }
        imageView.layoutParams.width = width
        imageView.layoutParams.height = height
        imageView.requestLayout()
        // Removed after the first resize, so the layout that requestLayout triggers does not
        // resize the view again.
        imageView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    companion object {
        private const val KEY_MATERIAL_ITEM = "material_item"
        private const val KEY_IMAGE_PATH = "image_path"

        @JvmStatic
        fun create(materialItem: MaterialItem?, imagePath: String?): MaterialImageResultFragment {
            // The item and path travel in the arguments bundle, which onCreate reads back under
            // the same keys.
            val fragment = MaterialImageResultFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_MATERIAL_ITEM, materialItem)
            bundle.putString(KEY_IMAGE_PATH, imagePath)
            fragment.arguments = bundle
            return fragment
        }
    }
}
