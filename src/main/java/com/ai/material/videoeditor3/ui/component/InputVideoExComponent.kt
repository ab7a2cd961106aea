/*
 * A form input lets the user pick one video or image, sends it through a cropper, and shows a
 * thumbnail of the cropped result. A tap goes through adsInterceptor, whose onSelect either opens
 * the media picker or re-crops the earlier pick. The picker answers in onActivityResult under
 * componentId, and handleMediaPath then starts the video cropper for .mp4 paths or the image
 * cropper for anything else. Both croppers answer under subId, and setVideoData stores the result,
 * redraws the thumbnail and announces the change. bindInputBean must run before any image crop,
 * because it assigns cropImageFile.
 */
package com.ai.material.videoeditor3.ui.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import video.editor.util.VideoFrameExtractor
import com.yy.bi.videoeditor.interfaces.VeServices
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.component.bean.VideoData
import com.template.edit.videoeditor.cropper.VEImageCropperActivity
import com.ai.material.videoeditor3.widget.ImagePopupWindow
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.widget.VeCornerImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import saveme.Save
import java.io.File
import java.util.ArrayList
import java.util.Locale

open class InputVideoExComponent(context: Context, container: ViewGroup) :
    BaseInputComponent<String>(context, container) {

    /**
     * Source tags passed to adsInterceptor.onChoose; onSelect compares against them to choose
     * between a fresh pick and a re-crop.
     */
    val typeChoose = "chooseVideo"
    val typeCrop = "cropVideo"
    
    private var rootView: View? = null
    private var titleView: TextView? = null
    private var chooseIcon: VeCornerImageView? = null
    
    private var imagePopupWindow: ImagePopupWindow? = null

    /**
     * The uncropped path last given to handleMediaPath; a re-crop starts from it, and opens the
     * picker instead when it is null.
     */
    @Save
    @JvmField
    var originalVideoPath: String? = null

    @Save
    @JvmField
    var inputVideoFile: File? = null

    /**
     * Null means nothing chosen yet: validate fails, and a tap opens the picker instead of the
     * popup menu.
     */
    @Save
    @JvmField
    var inputVideoData: VideoData? = null

    /**
     * Fixed output path for the image cropper; onActivityResult treats its existence after
     * RESULT_OK as the image result.
     */
    @Save
    @JvmField
    var cropImageFile: File? = null

    /**
     * A path to use once, on the next onResume.
     */
    private var presetInputData: String? = null

    /**
     * The paths are assigned only when null, so values already held are not replaced; the !!
     * throws if resolveResourcePath returns null.
     */
    override fun bindInputBean(bean: InputBean) {
        updateTitle(bean, false)
        if (inputVideoFile == null) {
            inputVideoFile = File(resolveResourcePath("video_wtp${componentId}_${subId}_ok.mp4")!!)
        }
        if (cropImageFile == null) {
            cropImageFile = File(resolveResourcePath("image_wtp_${componentId}_${subId}_crop.jpg")!!)
        }
        initialize()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.video_editor_3_input_video_ex, container, false)
        this.titleView = view.findViewById(R.id.title_tv)
        this.chooseIcon = view.findViewById(R.id.choose_tv)
        this.rootView = view
        return view
    }

    override fun setupView() {
        // With no result yet a tap starts a choice directly; once a result exists it offers the
        // choose-or-crop popup.
        val clickListener = View.OnClickListener { view ->
            if (inputVideoData == null) {
                adsInterceptor.onChoose(view, typeChoose)
            } else {
                chooseIcon?.let { showPopupMenu(it) }
            }
        }
        titleView?.let { textView -> textView.setOnClickListener(clickListener) }
        chooseIcon?.let { imageView -> imageView.setOnClickListener(clickListener) }
    }

    override fun onResume() {
        super.onResume()
        if (presetInputData != null) {
            // Deferred with post and re-read inside, then cleared so it runs once; a path whose
            // file does not exist is dropped without any effect.
            view.post {
                val path = presetInputData ?: return@post
                val file = File(path)
                if (file.exists()) {
                    handleMediaPath(file.absolutePath)
                }
                presetInputData = null
            }
        }
    }

    /**
     * Gates both actions; onSelect receives the source tag, and the remaining overrides expose
     * this component's state and context.
     */
    private val adsInterceptor: AdsInterceptor = object : AdsInterceptor() {
        override fun onSelect(source: String) {
            if (source == typeChoose) {
                // forceNoAd is true here, so the plain title replaces any watch-ad label once a
                // choice begins.
                updateTitle(inputBean2, true)
                startMediaPicker()
            } else if (source == typeCrop) {
                // The cropper follows input.isVideo, not the file extension; with no current data
                // or no original path it falls back to the picker.
                inputVideoData?.let { input ->
                    val videoPath = originalVideoPath
                    if (input.isVideo) {
                        if (videoPath != null) {
                            cropVideo(videoPath)
                        } else {
                            startMediaPicker()
                        }
                    } else {
                        if (videoPath != null) {
                            cropImage(videoPath)
                        } else {
                            startMediaPicker()
                        }
                    }
                } ?: startMediaPicker()
            }
        }

        override fun hasVideo(): Boolean {
            return inputVideoData != null
        }

        override fun getInputBean(): InputBean? {
            return inputBean2
        }

        override fun getContext(): Context {
            // Throws NullPointerException when getFragment returns null.
            return getFragment()?.requireContext()!!
        }
    }

    open fun setPresetInputData(data: String?) {
        presetInputData = data
    }

    /**
     * Uses componentId as the request code, which sends the answer to the first branch of
     * onActivityResult.
     */
    protected fun startMediaPicker() {
        mediaPicker.startMediaPickerForResult(
            getFragment(), inputBean2.maxLength, inputBean2.maxLength,
            arrayOf("mp4"), 3, componentId, false, false, 0, 9, ArrayList(), null
        )
    }

    open fun getVideoData(): VideoData? {
        return inputVideoData
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Both request codes are reported as handled, even when the result is empty or cancelled;
        // if the two ids were equal, the picker branch would win.
        if (requestCode == componentId || requestCode == subId) {
            if (requestCode == componentId) {
                handleMediaPath(mediaPicker.parseMediaResult(requestCode, resultCode, data))
            } else if (requestCode == subId) {
                val cropResult = mediaPicker.parseVideoCropResult(requestCode, resultCode, data)
                if (cropResult != null) {
                    // A video crop result is tried first; only when it is absent does the image
                    // output file count.
                    setVideoData(VideoData.from(cropResult))
                } else if (resultCode == Activity.RESULT_OK) {
                    // No video crop result: the image cropper wrote its output to cropImageFile
                    cropImageFile?.let { file ->
                        if (file.exists()) {
                            setVideoData(VideoData(file.absolutePath, false))
                        }
                    }
                }
            }
            return true
        }
        return false
    }

    private fun isMp4Path(path: String?): Boolean {
        // Case-insensitive, so "clip.MP4" counts; a null path gives false.
        return path?.toLowerCase(Locale.US)?.endsWith(".mp4") == true
    }

    private fun setVideoData(videoData: VideoData) {
        // The value is stored before redrawing and notifying, so listeners see the new data.
        inputVideoData = videoData
        initialize()
        dispatchInputChangeEvent()
    }

    private fun handleMediaPath(path: String?) {
        // A cancelled or empty pick leaves the current state untouched.
        if (path.isNullOrEmpty()) {
            return
        }
        originalVideoPath = path
        if (isMp4Path(path)) {
            cropVideo(path)
        } else {
            cropImage(path)
        }
    }

    override fun validate(showToast: Boolean): Boolean {
        // ignoreValid makes the input optional.
        if (inputBean2.ignoreValid) {
            return true
        }
        if (getVideoData() == null) {
            if (showToast) {
                VeServices.getInstance().getToastService().showToast(inputBean2.tips)
            }
            return false
        } else {
            return true
        }
    }

    /**
     * bean only feeds the ad check; the text always comes from inputBean2.
     */
    private fun updateTitle(bean: InputBean?, forceNoAd: Boolean) {
        if (forceNoAd) {
            titleView?.text = inputBean2.title
        } else {
            var title: CharSequence? = inputBean2.title
            if (VeServices.getInstance().getAdService().needWatchAd(bean)) {
                title = getFormattedString(R.string.watch_ad_unlock)
            }
            titleView?.text = title
        }
    }

    override fun initialize() {
        inputVideoData?.let { input -> updateUI(input.isVideo, input.filepath) }
    }

    protected fun showPopupMenu(anchor: View) {
        if (imagePopupWindow == null) {
            // Created once; the listener keeps the anchor from the first call, which is always
            // chooseIcon.
            imagePopupWindow = ImagePopupWindow(appContext2)
            imagePopupWindow?.setOnClickListener(object : ImagePopupWindow.OnClickListener {
                override fun onFirstClick(item: Any?) {
                    adsInterceptor.onChoose(anchor, typeChoose)
                }

                override fun onSecondClick(item: Any?) {
                    adsInterceptor.onChoose(anchor, typeCrop)
                }
            })
        }
        imagePopupWindow?.show(anchor)
    }

    private fun cropVideo(srcPath: String) {
        val bean = inputBean2
        // The output name depends on componentId and subId, so each component crops to its own
        // file.
        val output = resolveResourcePath("video_crop_${componentId}_${subId}.mp4")
        mediaPicker.startVideoCropperForResult(
            getFragment(), srcPath, output, bean.maxLength, bean.width, bean.height, 0,
            inputBean2.aspectRatioType, true, subId
        )
    }

    /**
     * The old crop output is deleted first unless it is still the current input, so the existence
     * check after the image cropper returns cannot accept an unused earlier crop.
     */
    private fun cropImage(srcPath: String) {
        // The old crop output is deleted first unless it is still the current input, so the
        // existence check after the image cropper returns cannot accept an unused earlier crop.
        cropImageFile?.let { file ->
            if (file.exists() && inputVideoData?.filepath != file.absolutePath) {
                file.delete()
            }
        }
        val bean = inputBean2
        // Aspect and output size both come from the bean; for example, 720 and 1280 give a
        // 720x1280 image in a 9:16 frame.
        val option = VEImageCropperActivity.CropOption().apply {
            aspectX = bean.width
            aspectY = bean.height
            outputX = bean.width
            outputY = bean.height
            outputFormat = 1
        }
        VEImageCropperActivity.startCrop(
            getFragment(), Uri.fromFile(File(srcPath)), Uri.fromFile(cropImageFile), option, subId
        )
    }

    protected open fun updateUI(isVideo: Boolean, filepath: String) {
        if (isVideo) {
            // Extract a frame off the main thread, then show it on the main thread
            lifecycleScope.launch(Dispatchers.IO) {
                // A null frame leaves the previous thumbnail in place.
                val bitmap = VideoFrameExtractor.getVideoFrameBitmap(filepath)
                if (bitmap != null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        chooseIcon?.let { imageView ->
                            Glide.with(imageView).load(bitmap).into(imageView)
                        }
                    }
                }
            }
        } else {
            // Caches are skipped because every image crop reuses the same file path, and a cached
            // copy would show the previous crop.
            chooseIcon?.let { imageView ->
                Glide.with(imageView)
                    .load(File(filepath))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imageView)
            }
        }
    }
}
