/*
 * Lets the user pick, replace, crop and reorder a row of videos in a horizontal strip, with one
 * slot for each entry of the bound bean's multiPath. Pickers and croppers start from here and
 * return under three request codes: instanceId for picks, serialId for crops and 1009 for
 * replacements. onActivityResult routes each result by that code back into videoList. Taps on the
 * popup, the root view and drag drops all go through ComponentCallback.handleAction, which reaches
 * doAction. The index to act on is parked in selectedIndex or pendingIndex beforehand and read
 * again when the result arrives.
 */
package com.ai.material.videoeditor3.ui.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.callback.ItemActionCallback
import com.ai.material.videoeditor3.ui.component.bean.VideoData
import com.template.edit.videoeditor.cropper.VEImageCropperActivity
import com.ai.material.videoeditor3.widget.ImagePopupWindow
import com.ai.material.videoeditor3.widget.ItemTouchCallback
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.commonutil.util.DimensionUtil
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.mediapicker.MediaCropOption
import com.yy.bi.videoeditor.mediapicker.UriResource
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.pojo.InputMultiBean
import com.yy.bi.videoeditor.utils.InputBeanUtils
import com.yy.bi.videoeditor.widget.VeCornerImageView
import saveme.Save
import java.io.File
import java.util.Collections
import java.util.Locale

/**
 * The type argument ArrayList<VideoData> is the value type handed to the base component.
 * getSelectedVideos, bindTitle and refreshVideoList are open for subclasses to override.
 */
open class InputMultiVideoComponent(context: Context, container: ViewGroup) :
    BaseInputComponent<ArrayList<VideoData>>(context, container) {


    private var rootView: View? = null
    private var titleView: TextView? = null
    private var chooseView: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ResourceAdapter? = null

    /**
     * 64dp converted to pixels; refreshVideoList multiplies it by the item count to scroll the
     * strip toward its end.
     */
    private val itemSize: Int = DimensionUtil.dp2px(64f)

    @Save
    @JvmField
    var videoList = arrayListOf<VideoData>()

    /**
     * Stays -1 until a filled thumbnail is tapped. handleMediaResult and applyCropResult read it
     * when results come back, so it must still point at the tapped item at that time.
     */
    private var selectedIndex = -1

    /**
     * Destination of the latest crop request. onActivityResult falls back to this file when the
     * cropper's own result cannot be parsed.
     */
    private var outputPath:String? = null

    /**
     * maxLength is copied from the bean in onBeanBound and passed to the multi-slot picker;
     * minLength is not reassigned in this class, so the picker receives 0.
     */
    private var maxLength = 0
    private var minLength = 0

    /**
     * Set from the popup's onCrop payload and read by the cropType branch of doAction.
     */
    private var pendingIndex = 0


    private var currentView: View? = null

    /**
     * Adapter positions at drag start (onItemSelected) and drop (onItemCleared); revertMove walks
     * between them and then resets both to 0.
     */
    private var dragFromPos = 0
    private var dragToPos = 0

    /**
     * First from and last to across all onItemMoved steps of one drag, with -1 meaning no drag is
     * recorded. The moveType branch compares them to detect a net change in order.
     */
    private var dragStartPos = -1
    private var dragEndPos = -1

    /**
     * Action keys passed to handleAction and matched in doAction; they only need to differ from
     * one another.
     */
    val chooseType = "chooseVideo"

    val replaceType = "replaceVideo"

    val cropType = "cropVideo"

    val moveType = "moveVideo"

    private val callback = ComponentCallback()

    /**
     * Returns false only when validation is on and no video has been chosen; the toast with the
     * bean's tips appears only if showTip is set.
     */
    override fun interceptEvent(showTip: Boolean): Boolean {
        if (inputBean.ignoreValid) {
            return true
        } else {
            if (videoList.isEmpty()) {
                if (showTip) {
                    VeServices.getInstance().getToast().show(inputBean.tips)
                }
                return false
            }
        }
        return true
    }

    fun openMediaPicker() {
        // Multi-slot case: builds one MediaCropOption per slot. A zero width, height or maxLength
        // falls back to the bean-level value; for example, a slot width of 0 with a bean width of
        // 720 gives aspectX and outputX of 720.
        if (inputBean.multiPath != null && inputBean.multiPath!!.size > 1) {
            val list = ArrayList<MediaCropOption>()
            inputBean.multiPath!!.forEach { item ->
                list.add(MediaCropOption().apply {
                    aspectX = if (item.width == 0) inputBean.width else item.width
                    aspectY = if (item.height == 0) inputBean.height else item.height
                    outputX = if (item.width == 0) inputBean.width else item.width
                    outputY = if (item.height == 0) inputBean.height else item.height
                    maxLength = if (item.maxLength == 0) inputBean.maxLength else item.maxLength
                    aspectRatioType = item.aspectRatioType
                    if (item.mask != null && item.mask!!.isNotEmpty()) {
                        maskFilePath = resolvePath(item.mask!!)
                    }
                })
            }
            // The current picks go to the picker alongside the per-slot options; the result comes
            // back under instanceId.
            val chosenPaths = ArrayList<String>()
            videoList.forEach { chosenPaths.add(it.filepath) }
            getMediaPicker().startMediaPickerForResult(
                getFragment(),
                maxLength,
                minLength,
                arrayOf("mp4"),
                3,
                instanceId,
                true,
                inputBean.minPathCount == inputBean.multiPath.size,
                inputBean.minPathCount,
                inputBean.multiPath.size,
                chosenPaths,
                list
            )
        } else {
            // With no multiPath or a single slot, only the bean-level maxLength is used, still
            // under instanceId.
            getMediaPicker().startMediaPickerForResult(
                getFragment(),
                inputBean.maxLength,
                arrayOf("mp4"),
                3,
                instanceId,
                false
            )
        }
    }

    /**
     * A null or empty destination stops here with a toast. Deleting an older file at dstPath means
     * that when onActivityResult finds the file at outputPath, it comes from this crop.
     */
    private fun cropImage(width: Int, height: Int, srcPath: String, dstPath: String?) {
        if (dstPath == null || dstPath.isEmpty()) {
            VeServices.getInstance().getToast().show("dstPath param error.")
            return
        }

        // 删除裁剪文件
        val dstFile = File(dstPath)
        if (dstFile.exists()) {
            dstFile.delete()
        }

        // Aspect and output are both set to width by height, so the crop ratio equals the output
        // size. The result returns under serialId.
        val option = VEImageCropperActivity.CropOption()
        option.aspectX = width
        option.aspectY = height
        option.outputX = width
        option.outputY = height
        option.outputFormat = 1
        val srcUri = Uri.fromFile(File(srcPath))
        val dstUri = Uri.fromFile(File(dstPath))
        VEImageCropperActivity.startForResult(getFragment(), srcUri, dstUri, option, serialId)
    }

    /**
     * Same guard and stale-file removal as cropImage. It uses the same serialId, so video and
     * image crops both land in one onActivityResult branch.
     */
    private fun cropVideo(width: Int, height: Int, maxLength:Long, srcPath: String, dstPath: String?) {
        if (dstPath == null || dstPath.isEmpty()) {
            VeServices.getInstance().getToast().show("dstPath param error.")
            return
        }

        // 删除裁剪文件
        val dstFile = File(dstPath)
        if (dstFile.exists()) {
            dstFile.delete()
        }
        getMediaPicker().startVideoCropperForResult(
            getFragment(), srcPath, dstPath, maxLength, width, height, 0,
            inputBean.aspectRatioType, true, serialId
        )
    }

    open fun getSelectedVideos(): List<VideoData> {
        return videoList
    }

    /**
     * Only the extension decides video versus image. The check ignores case, so "CLIP.MP4" counts
     * as a video; a null path yields false through the == true comparison.
     */
    private fun hasMp4Extension(path: String?): Boolean {
        return path?.lowercase(Locale.US)?.endsWith(".mp4") == true
    }

    /**
     * Replaces the entry at selectedIndex. A null result shows a toast and leaves the list
     * unchanged.
     */
    private fun applyCropResult(data: VideoData?) {
        if (data == null) {
            VeServices.getInstance().getToast().show("crop result invalid.")
            return
        }
        videoList[selectedIndex] = data
        updateView()
        dispatchInputChangeEvent()
    }

    /**
     * Handles a replacement pick (code 1009). The slot comes from selectedIndex, and zero limits
     * fall back to bean values. The list itself changes only later, when the crop result returns.
     */
    private fun handleMediaResult(resource: UriResource) {

        val path = resource.uri!!.path
        if (path == null) {
            VeServices.getInstance().getToast().show("filepath invalid.")
            return
        }
        val index = selectedIndex
        val multiBean = inputBean.multiPath[index]

        val width = if (multiBean.width == 0) inputBean.width else multiBean.width
        val height = if (multiBean.height == 0) inputBean.height else multiBean.height
        val maxLength = if (multiBean.maxLength == 0) inputBean.maxLength else multiBean.maxLength

        if (hasMp4Extension(path)) {
            // The name carries instanceId, serialId and the slot index, so each slot's crop writes
            // its own file.
            outputPath = resolvePath("imvc_vid_wtp_$instanceId" + "_${this.serialId}_$index" + ".mp4")
            cropVideo(width, height, maxLength.toLong(), path, outputPath)
        } else {
            outputPath = resolvePath("imvc_img_wtp_$instanceId" + "_${this.serialId}_$index" + ".png")
            cropImage(width, height, path, outputPath)
        }
    }

    /**
     * Empty input keeps the current list. The list is cleared only after buildVideoList succeeds,
     * so a failed build also leaves the old list in place.
     */
    private fun updateVideoList(list: List<UriResource>, dispatchChange: Boolean) {
        if (list.isEmpty()) {
            return
        }

        val newList = try {
            buildVideoList(list)
        } catch (e: Exception) {
            VeServices.getInstance().getToast().show("VideoList contains error.")
            return
        }

        videoList.clear()
        videoList.addAll(newList)
        updateView()
        if (dispatchChange) {
            dispatchInputChangeEvent()
        }
    }

    /**
     * Returns null for an empty path, a file that does not exist or a missing slot. Unlike the
     * crop paths, the slot's limits are used as they are, so a zero stays zero here.
     */
    private fun createVideoData(path: String?, multiBean: InputMultiBean?): VideoData? {
        if (path.isNullOrEmpty() || !File(path).exists() || multiBean == null) {
            return null
        }
        val maxLength = multiBean.maxLength.toLong()
        val width = multiBean.width
        val height = multiBean.height
        return if (hasMp4Extension(path)) {
            VideoData(path, isVideo = true, width = width, height = height, maxLength = maxLength)
        } else {
            VideoData(path, isVideo = false, width = width, height = height, maxLength = maxLength)
        }
    }

    /**
     * Title binding comes first and relies on the view from createView. updateView then shows the
     * empty state before prefilled videos load without dispatching a change.
     */
    override fun onBeanBound(bean: InputBean) {
        bindTitle(bean)
        maxLength = bean.maxLength
        updateView()
        loadInitialVideos()
    }

    /**
     * Pairs resource i with multiPath[i]. A null VideoData, or more resources than slots, throws;
     * updateVideoList catches that.
     */
    private fun buildVideoList(list: List<UriResource>): List<VideoData> {
        val resultList = ArrayList<VideoData>()
        val multiPaths = inputBean.multiPath
        list.forEachIndexed { index, resource ->
            val data = createVideoData(resource.uri?.path, multiPaths[index])
            resultList.add(data!!)
        }
        return resultList
    }

    /**
     * A tap anywhere on the root goes through the callback as chooseType.
     */
    override fun bindViews() {
        rootView?.setOnClickListener { v -> callback.handleAction(v, chooseType) }
    }

    /**
     * Single pick limited by the selected slot's maxLength. Code 1009 routes the result to
     * handleMediaResult.
     */
    private fun startReplacePicker() {
        getMediaPicker().startMediaPickerForResult(
            getFragment(),
            inputBean.multiPath[selectedIndex].maxLength,
            arrayOf("mp4"),
            3,
            1009,
            false
        )
    }

    /**
     * Sets up a horizontal strip. bindTitle later casts the strip's layoutParams, so this must run
     * first.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(
            R.layout.video_editor_3_input_multi_video, container, false
        )
        titleView = rootView?.findViewById(R.id.title_tv)
        chooseView = rootView?.findViewById(R.id.choose_tv)
        recyclerView = rootView?.findViewById(R.id.choose_gridview)
        adapter = ResourceAdapter()
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager =
            LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false)
        return rootView!!
    }

    /**
     * A title containing %d is formatted with the slot count; for example, "Pick %d clips" with
     * three slots becomes "Pick 3 clips". When needUnlock reports true, the unlock string replaces
     * the title.
     */
    open fun bindTitle(bean: InputBean) {
        val isConsumed = VeServices.getInstance().getInterceptor().needUnlock(inputBean)
        titleView?.text = if (!isConsumed) {
            if (bean.title.contains("%d")) {
                titleView?.let {
                    String.format(bean.title, bean.multiPath.size)
                }
            } else {
                bean.title
            }
        } else {
            getString2(R.string.watch_ad_unlock)
        }
        // A single slot pins the strip to the parent's end with wrap-content width and a negative
        // 12dp right margin. With more slots, an ItemTouchHelper is attached to enable dragging.
        if (bean.multiPath.size == 1) {
            val params = recyclerView?.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = 0
            params.leftMargin = 0
            params.rightMargin = -DimensionUtil.dip2px(12f)
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
        } else {
            adapter?.let {
                val callback = ItemTouchCallback(it)
                val touchHelper = ItemTouchHelper(callback)
                touchHelper.attachToRecyclerView(recyclerView)
            }
        }
    }

    /**
     * Returns true when the request code is one of this component's three codes and false
     * otherwise.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == instanceId) {
            val resources = getMediaPicker().parseVideoResults(requestCode, resultCode, data)
            resources?.let { updateVideoList(it, true) }
        } else if (requestCode == serialId) {
            val media = getMediaPicker().parseVideoCropResult(requestCode, resultCode, data)
            // The parsed crop result wins. Otherwise, a RESULT_OK with an existing output file is
            // rebuilt using the slot at selectedIndex. A cancelled crop leaves the list unchanged.
            if (media != null) {
                applyCropResult(VideoData.fromCropResult(media))
            } else if (resultCode == Activity.RESULT_OK && outputPath != null && File(outputPath!!).exists()) {
                val multiBean = inputBean.multiPath.getOrNull(selectedIndex)
                applyCropResult(createVideoData(outputPath, multiBean))
            }

        } else if (requestCode == 1009) {
            // Replacement results are parsed as image results, and only the first resource is
            // used.
            val resources = getMediaPicker().parseImageResults(
                requestCode, resultCode, data
            )
            resources?.firstOrNull()?.let { handleMediaResult(it) }
        } else {
            return false
        }
        return true
    }

    /**
     * Prefilled resources from the bean load without dispatching an input change.
     */
    private fun loadInitialVideos() {
        val result = InputBeanUtils.getUriResources(inputBean)
        if (result != null && result.isNotEmpty()) {
            updateVideoList(result, false)
        }
    }

    /**
     * Acts only when there are several slots. On a choose action the multi-video title is shown
     * without the unlock check.
     */
    private fun updateTitle(chooseType: Boolean) {
        if (inputBean.multiPath.size > 1) {
            if (chooseType) {
                titleView?.text = getString2(R.string.video_editor_multi_video_title)
            } else {
                val isConsumed = VeServices.getInstance().getInterceptor().needUnlock(inputBean)
                titleView?.text = if (!isConsumed) {
                    getString2(R.string.video_editor_multi_video_title)
                } else {
                    getString2(R.string.watch_ad_unlock)
                }
            }

        }
    }

    /**
     * The parameter shadows the field. The choose view shows only while the list is empty. The 100
     * ms delay lets the scroll run after the adapter change is laid out; for example, with 3
     * videos it scrolls 3 × 64dp.
     */
    open fun refreshVideoList(videoList: ArrayList<VideoData>) {
        if (videoList.isNotEmpty()) {
            chooseView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        } else {
            chooseView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
        adapter?.notifyDataSetChanged()
        rootView?.postDelayed({
            recyclerView?.scrollBy(videoList.size * itemSize, 0)
        }, 100)
    }

    override fun updateView() {
        refreshVideoList(videoList)
    }

    /**
     * One cell per video, plus a trailing add cell while fewer videos than slots are chosen.
     */
    inner class ResourceAdapter : RecyclerView.Adapter<MultiResourceViewHolder>(),
        ItemTouchCallback.ItemDragListener {

        private var popupWindow: ImagePopupWindow? = null

        /**
         * While the add cell exists, a target at or past the last video is pulled back one place
         * so a video cannot land on it; for example, with 2 videos and 3 slots, a target of 2
         * becomes 1. Adjacent swaps then shift the item step by step.
         */
        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            var from = fromPosition
            var to = toPosition
            if (videoList.size < inputBean.multiPath.size && to >= videoList.size) {
                to--
            }
            if (dragStartPos == -1) {
                dragStartPos = from
            }
            dragEndPos = to

            if (from < to) {
                for (i in from until to) {
                    Collections.swap(videoList, i, i + 1)
                }
            } else {
                for (i in from downTo to + 1) {
                    Collections.swap(videoList, i, i - 1)
                }
            }

            notifyItemMoved(from, to)
        }

        /**
         * A drop at its start position clears the drag record and ends there. Otherwise the drop
         * is reported as moveType.
         */
        override fun onItemCleared(pos: Int, itemView: View) {
            dragToPos = pos
            if (dragFromPos == dragToPos) {
                dragStartPos = -1
                dragEndPos = -1
                return
            }

            currentView = itemView
            callback.handleAction(itemView, moveType)
        }

        override fun onItemSelected(viewHolder: RecyclerView.ViewHolder) {
            dragFromPos = viewHolder.adapterPosition
        }

        /**
         * For example, 2 videos with 3 slots give 3 cells (one add cell); 3 of 3 give 3 cells.
         */
        override fun getItemCount(): Int {
            return if (videoList.size < inputBean.multiPath.size) {
                videoList.size + 1
            } else {
                videoList.size
            }
        }


        /**
         * The click listener captures the bound position. The add cell opens the picker; a filled
         * cell records selectedIndex and opens the popup.
         */
        override fun onBindViewHolder(holder: MultiResourceViewHolder, position: Int) {
            val imageView = holder.imageView
            imageView.setOnClickListener {
                if (position == videoList.size && videoList.size < inputBean.multiPath.size) {
                    openMediaPicker()
                } else {
                    selectedIndex = position
                    val view = holder.itemView
                    showPopup(view, position)
                }
            }
            if (position == videoList.size) {
                if (inputBean.multiPath.size == videoList.size) {
                    imageView.background = null
                    imageView.setImageDrawable(null)
                } else {
                    imageView.setBackgroundResource(R.drawable.video_editor_img_add_normal)
                    imageView.setImageResource(R.drawable.video_editor_ic_choose_img_add)
                    holder.ivEditTip.visibility = View.GONE
                }
            } else {
                // Glide loads the file as a center-cropped thumbnail; the edit tip shows only on
                // filled cells.
                Glide.with(imageView).load(File(videoList[position].filepath)).centerCrop()
                    .into(imageView)
                holder.ivEditTip.visibility = View.VISIBLE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiResourceViewHolder {
            val inflater: LayoutInflater =
                VeServices.getInstance().getInflater(appContext)
            return MultiResourceViewHolder(
                inflater.inflate(
                    R.layout.video_editor_3_simple_img_item,
                    parent,
                    false
                )
            )
        }

        /**
         * The popup is created lazily once, with its listener set at that time, and reused on
         * later taps.
         */
        private fun showPopup(view: View, position: Int) {
            if (popupWindow != null) {
                popupWindow!!.show(view, position)
                return
            }
            popupWindow = ImagePopupWindow(getFragment().context)
            popupWindow!!.setOnClickListener(object : ImagePopupWindow.ActionListener {
                override fun onReplace(o: Any?) {
                    callback.handleAction(view, replaceType)
                }

                override fun onCrop(o: Any?) {
                    // The crop payload must be an Int slot index; any other payload is ignored.
                    if (o is Int) {
                        pendingIndex = o
                        callback.handleAction(view, cropType)
                    }
                }
            })
            popupWindow!!.show(view, position)
        }
    }

    /**
     * Supplies the context and bean to ItemActionCallback and receives the resulting doAction
     * calls.
     */
    private inner class ComponentCallback : ItemActionCallback() {
        override fun getContext(): Context {
            return getFragment().requireContext()
        }

        override fun getBean(): InputBean? {
            return inputBean
        }

        override fun doAction(type: String) {
            when (type) {
                chooseType -> {
                    updateTitle(true)
                    openMediaPicker()
                }

                replaceType -> {
                    startReplacePicker()
                }

                // pendingIndex serves both as the slot and as the list index. Zero limits fall
                // back to bean values, and the extension picks the video or image cropper.
                cropType -> {
                    val index = pendingIndex
                    val multiBean = inputBean.multiPath[index]
                    val path = videoList[index].filepath
                    val width = if (multiBean.width == 0) inputBean.width else multiBean.width
                    val height = if (multiBean.height == 0) inputBean.height else multiBean.height
                    val maxLength = if (multiBean.maxLength == 0) inputBean.maxLength else multiBean.maxLength
                    if (hasMp4Extension(path)) {
                        outputPath = resolvePath("imvc_vid_wtp_$instanceId" + "_${serialId}_$index" + ".mp4")
                        cropVideo(width, height, maxLength.toLong(), path, outputPath)
                    } else {
                        outputPath = resolvePath("imvc_img_wtp_$instanceId" + "_${serialId}_$index" + ".png")
                        cropImage(width, height, path, outputPath)
                    }
                }

                // Notifies and dispatches only when the drag changed the net order, and clears the
                // drag record either way.
                moveType -> {
                    if (dragStartPos != dragEndPos) {
                        adapter?.notifyDataSetChanged()
                        dispatchInputChangeEvent()
                    }
                    dragStartPos = -1
                    dragEndPos = -1
                }
            }
        }

        override fun hasData(): Boolean {
            return videoList.size != 0
        }

        /**
         * For example, a drag from 1 to 3 replays (3,2) then (2,1). A drag from 3 to 1 loops i
         * from -1 to -2, giving (1,2) then (2,3).
         */
        override fun revertMove() {
            // move the dragged item back to where the drag started, one step at a time
            if (dragFromPos == dragToPos) {
                return
            }

            if (dragToPos > dragFromPos) {
                for (i in 1..(dragToPos - dragFromPos)) {
                    adapter?.onItemMoved(dragToPos - i + 1, dragToPos - i)
                }
            } else {
                for (i in -1 downTo dragToPos - dragFromPos) {
                    adapter?.onItemMoved(dragToPos - i - 1, dragToPos - i)
                }
            }

            dragFromPos = 0
            dragToPos = 0
        }

        override fun onCancel() {
            revertMove()
        }

    }

    /**
     * Both views are required; a layout lacking either id throws on the non-null assertion.
     */
    inner class MultiResourceViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var imageView: VeCornerImageView = itemView.findViewById(R.id.img)!!
        var ivEditTip: ImageView = itemView.findViewById(R.id.image_edit_tip_iv)!!
    }

}
