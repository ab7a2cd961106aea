/*
 * An image input slot for a template editor: a tap picks an image, which is copied to originalFile
 * and sent to a cropper, and the crop result in tmpCropFile becomes imageUri, which is shown as a
 * preview and announced through dispatchInputChangeEvent. bindInputBean must run first, because it
 * sets the originalFile and tmpCropFile paths that later steps dereference with !!. Every user
 * action goes through adsInterceptor with an action key, and its proceed method either opens the
 * picker or re-crops the current image. The picker answers with requestCode componentId and the
 * cropper with subId, and onActivityResult routes on those two codes.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ai.material.videoeditor3.R
import com.template.edit.videoeditor.cropper.VEImageCropperActivity
import com.ai.material.videoeditor3.widget.ImagePopupWindow
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.yy.bi.videoeditor.mediapicker.UriResource
import com.yy.bi.videoeditor.pojo.InputBean
import com.template.edit.videoeditor.cropper.VEMaskBgImageCropperActivity
import com.yy.bi.videoeditor.widget.VeCornerImageView

import com.yy.bi.videoeditor.interfaces.VeServices as ServiceLocator
import com.yy.bi.videoeditor.utils.BitmapUtil
import sdk.videoeditor.core.base.utils.AppHolder
import sdk.videoeditor.core.base.utils.InputResourceHelper

import app.klog.api.KLog
import app.common.util.FileUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.io.copyTo

import java.io.File

import saveme.Save

import kotlin.jvm.JvmField
import kotlin.text.equals

open class InputImageComponent(context: Context, container: ViewGroup) : BaseInputComponent<String>(context, container) {
    /**
     * Action keys passed to adsInterceptor.intercept and compared in proceed: typeChoose picks a
     * new image and typeCrop re-crops the current one.
     */
    val typeChoose = "chooseImage" // 本地选择
    val typeCrop = "cropImage" // 裁剪

    private var titleView: TextView? = null
    private var iconView: VeCornerImageView? = null

    private var imagePopupWindow: ImagePopupWindow? = null

    /**
     * Set when AppHolder.isSegmented returns false for the picked path; launchCropper passes the
     * input type to the mask cropper only while this is true.
     */
    @Save
    @JvmField
    var needSegmentOp: Boolean = false

    /**
     * Points at tmpCropFile once a result is applied; null means no image, which validate rejects
     * and hasInput reports as no input.
     */
    @Save
    @JvmField
    var imageUri: Uri? = null

    /**原图，在选择图片后会被保存*/
    @Save
    @JvmField
    var originalFile: File? = null

    /**裁剪后的图片结果*/
    @Save
    @JvmField
    var tmpCropFile: File? = null

    /**
     * File path handed in before the first resume; onResume sends it to the cropper once and then
     * clears it.
     */
    @Save
    @JvmField
    var presetData: String? = null

    /**
     * Gives the ad gate the bean, a context and whether an image exists, and receives the chosen
     * action key back in proceed.
     */
    private val adsInterceptor = object : AdsInterceptor() {
        override fun provideInputBean(): InputBean? {
            return inputBean
        }

        override fun provideContext(): Context {
            return fragment?.requireContext()!!
        }

        override fun hasInput(): Boolean {
            return imageUri != null
        }

        override fun proceed(adsType: String) {
            if (adsType == typeChoose) {
                updateTitle(inputBean, true)
                // 本地选择的情况
                launchImagePicker()
            } else if (adsType == typeCrop) {
                // Re-cropping prefers the backed-up original, so each crop starts from the full
                // picture rather than from the previous crop; it falls back to imageUri when no
                // backup file exists.
                val uri: Uri? = if (originalFile != null && originalFile!!.exists()) {
                    Uri.fromFile(originalFile)
                } else {
                    imageUri
                }
                if (uri != null) {
                    // 裁剪照片
                    launchCropper(uri)
                }
            }
        }
    }

    override fun bindInputBean(bean: InputBean) {
        updateTitle(bean, false)

        // Paths are built only when the fields are still null, so restored values survive, and
        // componentId and subId keep slots apart; for example componentId 3, subId 1 and ".jpg"
        // give "/tmp_img_abc_original_3_1.jpg" before resolveResourcePath.
        originalFile = originalFile ?: File(resolveResourcePath("/tmp_img_abc_original_${componentId}_${subId}${inputBean.pathExtension()}")!!)

        tmpCropFile = tmpCropFile ?: File(resolveResourcePath("/tmp_img_abc_ttt_${componentId}_${subId}${inputBean.pathExtension()}")!!)

        // The preview is drawn first from any restored imageUri; the default resource is then
        // copied into tmpCropFile without dispatching a change event.
        initialize()

        // 预处理一下素材,主要是为了保存默认素材到 /tmp_img_abc_ttt_${componentId}_$subId 中
        prepareDefaultResource()
    }

    /**
     * forceNoAd skips the lock check and is used just before the picker opens; the lock check
     * reads the parameter, while the text always comes from this.inputBean.
     */
    private fun updateTitle(inputBean: InputBean, forceNoAd: Boolean) {
        if (forceNoAd) {
            titleView?.text = this.inputBean.title
            return
        }
        titleView?.text = if (!ServiceLocator.getInstance().getAdService().isLocked(inputBean)) {
            this.inputBean.title
        } else {
            getFormattedString(R.string.watch_ad_unlock)
        }
    }

    protected open fun showPopupWindow(anchor: View) {
        // The popup and its listener are created once, so the anchor captured on the first call is
        // the one later replace and crop actions pass to intercept.
        if (imagePopupWindow == null) {
            imagePopupWindow = ImagePopupWindow(appContext).also {
                it.setOnClickListener(object : ImagePopupWindow.ActionListener {
                    override fun onReplace(obj: Any?) {
                        adsInterceptor.intercept(anchor, typeChoose)
                    }

                    override fun onCrop(obj: Any?) {
                        adsInterceptor.intercept(anchor, typeCrop)

                    }
                })
            }
        }
        imagePopupWindow?.show(anchor)
    }

    override fun setupView() {
        val chooseClick = View.OnClickListener {
            adsInterceptor.intercept(it, typeChoose)
        }
        view.setOnClickListener(chooseClick)
        titleView?.setOnClickListener(chooseClick)

        // With no image the icon behaves like the rest of the slot; with one it opens the
        // replace/crop popup and removes the root view's listener, so the root no longer opens the
        // picker.
        iconView?.setOnClickListener {
            if (imageUri == null) {
                adsInterceptor.intercept(it, typeChoose)
            } else {
                view.setOnClickListener(null)
                showPopupWindow(it)
            }
        }
    }

    override fun createView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.video_editor_3_input_image, container, false)
        titleView = view.findViewById(R.id.title_tv)
        iconView = view.findViewById(R.id.choose_tv)
        return view
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // 当去裁剪图片时，onActivityResult的 requestCode 是 subId
        if (requestCode != componentId && requestCode != subId) {
            return false
        }

        if (requestCode == componentId) {
            handleImagePickerResult(requestCode, resultCode, data)
        } else if (requestCode == subId) {

            if (resultCode == android.app.Activity.RESULT_OK) {
                // 应用裁剪后的临时图片
                applyTmpCropImage()
            } else {
                // A cancelled crop deletes only the backup; imageUri and tmpCropFile keep their
                // previous values, so a later re-crop falls back to imageUri.
                originalFile?.delete()
            }
        }
        return true
    }

    protected open fun handleImagePickerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uriResult = mediaPicker.parseImageResult(requestCode, resultCode, data)

        // The face check runs only when the bean asks for it; with no face found, the result is
        // dropped and a dialog whose OK button reopens the picker is shown.
        if (uriResult != null && uriResult.uri != null && inputBean.isNeedFaceDetection) {

            var hasFace = false
            if (containsFace(uriResult.uri)) {
                hasFace = true
            }

            if (!hasFace) {
                showDialog(
                    appContext.getString(R.string.video_editor_select_a_face_photo),
                    appContext.getString(R.string.video_editor_okay),
                    DialogInterface.OnClickListener { _, _ ->
                        launchImagePicker()
                    })
                return
            }
        }

        // Third-party avatars skip cropping: they are copied straight into tmpCropFile and
        // dispatched.
        if (uriResult != null && uriResult.isThirdPartyAvatar && uriResult.uri != null) {
            handleResource(uriResult, true)
            return
        }

        if (uriResult != null && uriResult.uri != null) {
            // Computed before launchCropper, which reads it to choose the segmentation type.
            needSegmentOp = !AppHolder.isSegmented(uriResult.uri.path)

            // The backup copy runs on the IO dispatcher while the cropper is already being
            // started.
            backupOriginalFileAsync(uriResult.uri.path)

            launchCropper(uriResult.uri)
        }
    }

    fun launchImagePicker() {
        // Segment types never offer third-party avatars; other types offer them when
        // useThirdAvatar is greater than zero.
        if (!isSegmentType()) {
            mediaPicker.startImagePickerForResult(fragment, 11, componentId, false, inputBean.photoTipsUrl, inputBean.useThirdAvatar > 0, needFaceDetection)
        } else {
            mediaPicker.startImagePickerForResult(fragment, 11, componentId, false, inputBean.photoTipsUrl, false, needFaceDetection)
        }
    }

    private fun prepareDefaultResource() {
        val defaultRes = InputResourceHelper.getDefaultResource(inputBean)
        if (defaultRes != null) {
            handleResource(defaultRes, false)
        }
    }


    /**
     * Copies synchronously into tmpCropFile, points imageUri at it and redraws the preview; save
     * controls whether a change is dispatched, and if the copy throws, imageUri is not set.
     */
    private fun handleResource(uriResult: UriResource, save: Boolean) {
        try {
            val path = uriResult.uri.path
            backupOriginalFileAsync(path)
            FileUtils.copyFile(File(path!!), tmpCropFile)
            imageUri = Uri.fromFile(tmpCropFile)


            initialize()

            if (save) {
                // 绑定数据到集合
                dispatchInputChangeEvent()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**异步备份原图*/
    private fun backupOriginalFileAsync(file: String?) {
        if (file != null) {
            // The target is read before launching, so the coroutine writes to the file that was
            // current at call time and overwrites any earlier backup.
            val target = originalFile
            if (target != null) {
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        File(file).copyTo(target, overwrite = true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Decodes with 1080 by 1080 passed to BitmapUtil and returns false when decoding yields null;
     * the bitmap is recycled in finally on every path.
     */
    private fun containsFace(uri: Uri): Boolean {
        val containsFace = false
        var bitmap: android.graphics.Bitmap? = null
        try {
            // 从原文件读取，而不是裁剪后的文件
            bitmap = BitmapUtil.decodeBitmap(appContext, uri, 1080, 1080) ?: return containsFace
            return ServiceLocator.getInstance().getVenus().hasFace(bitmap)
        } finally {
            BitmapUtil.recycle(bitmap)
        }
    }

    /**
     * A mask counts only when its resolved path is an existing regular file.
     */
    private fun hasExistingMask(): Boolean {
        if (inputBean.mask.isNullOrEmpty()) return false
        val f = File(resolveResourcePath(inputBean.mask)!!)
        return f.exists() && f.isFile
    }

    private fun isSegmentType(): Boolean {
        return "segmentimage".equals(inputBean.type, ignoreCase = true) ||
                "headsegmentimage".equals(inputBean.type, ignoreCase = true) ||
                "catdogsegment".equals(inputBean.type, ignoreCase = true)
    }

    private fun launchCropper(uri: Uri) {
        val inputBean = inputBean
        // The mask cropper is used when a mask file exists or the type is a segment type, with the
        // crop rectangle sized to the bean's width and height.
        if (hasExistingMask() || isSegmentType()) {
            val w = inputBean.width
            val h = inputBean.height
            val aspectXY = android.graphics.Rect(0, 0, w, h)
            var maskUri: Uri? = null
            if (!inputBean.mask.isNullOrEmpty()) {
                val maskPath = resolveResourcePath(inputBean.mask)
                maskUri = Uri.fromFile(File(maskPath!!))
            }
            var bgUri: Uri? = null
            if (!inputBean.maskBg.isNullOrEmpty()) {
                val maskBgPath = resolveResourcePath(inputBean.maskBg)
                bgUri = Uri.fromFile(File(maskBgPath!!))
            }

            var segType = 0
            // Example: needSegmentOp true and type "HeadSegmentImage" give 2, so the type string
            // is passed on; with needSegmentOp false segType stays 0 and null is passed.
            if (needSegmentOp) {
                if ("segmentimage".equals(inputBean.type, ignoreCase = true)) {
                    segType = 1
                } else if ("headsegmentimage".equals(inputBean.type, ignoreCase = true)) {
                    segType = 2
                } else if ("catdogsegment".equals(inputBean.type, ignoreCase = true)) {
                    segType = 3
                } else {
                    segType = 0
                }
            }
            VEMaskBgImageCropperActivity.start(fragment, uri, maskUri, bgUri, aspectXY, tmpCropFile!!.absolutePath, w, h, subId, if (segType == 0) null else inputBean.type)
        } else {
            // The plain cropper fixes both the aspect ratio and the output size to the bean size,
            // so 720 by 1280 yields a 720 by 1280 image; a ".jpg" extension selects format 2 and
            // anything else 1.
            val option = VEImageCropperActivity.CropOption()
            option.aspectX = inputBean.width
            option.aspectY = inputBean.height
            option.outputX = inputBean.width
            option.outputY = inputBean.height
            if (inputBean.pathExtension() == ".jpg") {
                option.outputFormat = 2
            } else {
                option.outputFormat = 1
            }

            VEImageCropperActivity.startForResult(fragment, uri, Uri.fromFile(tmpCropFile), option, subId)
        }
    }

    protected open fun applyTmpCropImage(): Boolean {
        // Returns false and changes nothing when the cropper left no file.
        tmpCropFile?.takeIf { it.exists() }?.let {
            imageUri = Uri.fromFile(it)
            KLog.debugFormat(TAG, "setImageURI %s", imageUri)
            initialize()
            dispatchInputChangeEvent()
            return true
        }
        return false
    }

    private fun showDialog(message: String?, okText: String?, listener: DialogInterface.OnClickListener?
    ) {
        // The dialog is skipped when the activity is missing, finishing or destroyed, so the
        // picker is not reopened in that case.
        val activity = fragment.activity?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return
        val builder = androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setMessage(message)
        builder.setNegativeButton(R.string.video_editor_cancel, null)
        builder.setPositiveButton(okText, listener)
        builder.show()
    }

    /**
     * 首次加载UI时允许预设图片
     */
    open fun setPresetData(presetData: String?) {
        this.presetData = presetData
    }

    /** Drops the chosen picture; the slot shows the add-image placeholder again. */
    fun clearImage(imageView: android.widget.ImageView) {
        // Only the URI is reset; originalFile and tmpCropFile stay on disk.
        imageUri = null
        initialize()
    }

    open fun getImageUri(): Uri? {
        return imageUri
    }

    protected open fun setPreviewImage(file: File?) {
        // A null or missing file shows the theme's add-image drawable.
        if (file == null || !file.exists()) {
            iconView?.setImageDrawable(ServiceLocator.getInstance().getThemeDrawable(R.attr.video_editor_input_add_image))
            return
        }

        iconView?.let {
            // Caching is bypassed because each crop rewrites the same tmpCropFile path, and a
            // cached copy would show the old image.
            Glide.with(it)
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into(it)
        }
    }

    override fun initialize() {
        val imageUri = imageUri
        val path = imageUri?.path
        // An image is present only when the URI has a non-empty path; a null imageUri falls to the
        // placeholder branch.
        val hasImage = !path.isNullOrEmpty()
        if (hasImage) {
            setPreviewImage(File(path!!))
        } else {
            setPreviewImage(null)
        }
    }

    override fun onResume() {
        super.onResume()
        //处理预设素材，并触发跳转到裁剪页面
        val data = presetData
        if (data != null) {
            // The work is posted to the view's queue so the cropper starts after resume returns;
            // presetData is cleared even when the file is missing, so it is attempted only once.
            view.post(object : Runnable {
                override fun run() {
                    val file = File(data)
                    if (file.exists()) {
                        backupOriginalFileAsync(file.absolutePath)
                        launchCropper(Uri.fromFile(file))
                    }
                    presetData = null
                }
            })
        }
    }

    companion object {
        private const val TAG = "InputImageComponent"
    }

    override fun validate(showToast: Boolean): Boolean {
        // ignoreValid accepts the slot unconditionally; otherwise an image is required, and
        // showToast controls whether the bean's tips are shown.
        if (inputBean.ignoreValid) {
            return true
        }
        if (imageUri == null) {
            if (showToast) {
                ServiceLocator.getInstance().getToast().show(inputBean.tips)
            }
            return false
        }
        return true
    }
}
