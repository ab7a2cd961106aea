/*
 * Collects several images for one template input, shows them as a horizontal strip of thumbnails,
 * and lets the user crop, replace or drag them into a new order. Picker and cropper results come
 * back through onActivityResult, which sends them to applyResults, replaceSelected or
 * applyTempCrop. Each of these edits selectedResources, rebuilds resultResources by padding it to
 * the number of template slots, refreshes the strip and usually fires an input change event.
 * Clicks, popup buttons and drags all go through ImageActionCallback as action strings, and they
 * share state: clickedIndex, pendingIndex, tempPath and the drag indices. createView must run
 * before onBeanBound, because onBeanBound changes the layout params of the RecyclerView that
 * createView inflates.
 */
package com.ai.material.videoeditor3.ui.component

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.callback.ItemActionCallback
import com.template.edit.videoeditor.cropper.VEImageCropperActivity
import com.ai.material.videoeditor3.widget.ImagePopupWindow
import com.ai.material.videoeditor3.widget.ItemTouchCallback
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.commonutil.util.DimensionUtil
import com.dralavo.commonutil.util.PrefUtil
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.mediapicker.MediaCropOption
import com.yy.bi.videoeditor.mediapicker.UriResource
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.pojo.InputMultiBean
import com.template.edit.videoeditor.cropper.VEMaskImageCropperActivity
import com.yy.bi.videoeditor.utils.BitmapUtil
import com.yy.bi.videoeditor.utils.ResourceUtil
import com.yy.bi.videoeditor.widget.VeCornerImageView
import com.yy.bi.videoeditor.widget.VeShadowLayout

import java.io.File
import java.util.Collections

import saveme.Save

/**
 * The component's value type is a nullable list of UriResource, and getResultList exposes the
 * padded list as that value.
 */
open class InputMultiImageComponent(context: Context, container: ViewGroup) :
    BaseInputComponent<ArrayList<UriResource>?>(context, container) {
    /**
     * Inflated root view: tapping it opens the picker, and refreshImages changes its bottom
     * margin.
     */
    private var contentRoot: View? = null

    private var titleView: TextView? = null
    private var chooseIcon: ImageView? = null
    private var longPressTips: View? = null
    private var gridView: RecyclerView? = null
    private var adapter: ImageAdapter? = null
    /**
     * Target file of the crop in progress; applyTempCrop reads it back when the crop request
     * returns.
     */
    private var tempPath: String? = null
    /**
     * Slot index passed by the popup's crop button and read when cropAction runs.
     */
    private var pendingIndex = 0
    /**
     * Thumbnail width in pixels (64dp), used only to work out a scroll distance.
     */
    private val itemWidth = DimensionUtil.dip2px(64f)

    /**
     * Drag bookkeeping: onItemSelected sets dragFromIndex, and onItemCleared sets dragToIndex and
     * selectedItemView.
     */
    private var selectedItemView: View? = null
    private var dragFromIndex = 0
    private var dragToIndex = 0

    /**
     * Action keys passed to callback.performAction and matched by equality in onActionSelected.
     */
    private val chooseAction = "chooseImage"
    private val replaceAction = "replaceImage"
    private val cropAction = "cropImage"
    private val moveAction = "moveImage"

    /**
     * Images the user actually picked, in display order; this is the adapter's backing list.
     */
    @Save
    @JvmField
    var selectedResources: ArrayList<UriResource> = ArrayList()

    /**
     * selectedResources padded to the slot count by repeating its items; this is what
     * getResultList returns and interceptEvent checks.
     */
    @Save
    @JvmField
    var resultResources: ArrayList<UriResource> = ArrayList()

    /**
     * Position of the last tapped thumbnail, -1 until a tap; replaceSelected and applyTempCrop
     * write into this slot.
     */
    private var clickedIndex = -1

    /**
     * Source of the first onItemMoved step and target of the last one in a drag, -1 when nothing
     * is recorded; if they are equal at drop, no change event fires.
     */
    private var firstMovedIndex = -1
    private var lastMovedIndex = -1

    private val callback = ImageActionCallback()

    /**
     * Scrolls by count times itemWidth, at least the strip's content width, so the strip ends on
     * its last thumbnail; for 3 images that is 192dp.
     */
    private fun scrollToLastItem() {
        gridView?.scrollBy(selectedResources.size * itemWidth, 0)
    }

    fun getChooseAction() = chooseAction

    fun getCropAction() = cropAction

    fun getMoveAction() = moveAction

    fun getReplaceAction() = replaceAction

    open fun getResultList(): List<UriResource>? {
        return resultResources
    }

    /**
     * Restores images stored on the bound bean with dispatch set to false, so a restore refreshes
     * the view but fires no change event.
     */
    fun loadSavedImages() {
        val savedImages = ResourceUtil.getInputResources(getInputBean2())
        if (!savedImages.isNullOrEmpty()) {
            applyResults(savedImages, false)
        }
    }

    /**
     * Non-empty: shows the arrow icon, the multi-image title and the strip, and pulls the root up
     * 10dp through a negative bottom margin. Empty: shows the theme's add icon and hides the
     * strip. Both cases then rebind and scroll after 100ms so the scroll runs after the new
     * layout.
     */
    open fun refreshImages(selectImageList: List<UriResource>) {
        if (selectImageList.isNotEmpty()) {
            chooseIcon?.setImageResource(R.drawable.video_editor_ic_input_right_arrow)
            titleView?.setText(R.string.video_editor_multi_image_title)
            gridView?.visibility = View.VISIBLE
            val params = contentRoot?.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = -DimensionUtil.dp2px(10f)
            contentRoot?.layoutParams = params
        } else {
            chooseIcon?.setImageDrawable(
                VeServices.getInstance().getThemeDrawable(R.attr.video_editor_input_add_image)
            )
            gridView?.visibility = View.GONE
        }
        adapter?.notifyDataSetChanged()
        gridView?.postDelayed({ scrollToLastItem() }, 100)
        // The reorder tip needs more than one picked image and a slot count other than one; the
        // flag is written right after showing, so the tip shows at most once per preference store.
        if (!PrefUtil.getBoolean(
                "SHAREDPREF_SHOWED_REORDER_TIPS",
                false
            ) && inputBean2!!.multiPath.size != 1 && selectedResources.size > 1
        ) {
            longPressTips?.visibility = View.VISIBLE
            PrefUtil.putBoolean("SHAREDPREF_SHOWED_REORDER_TIPS", true)
        }
    }

    @Suppress("CheckResult")
    override fun interceptEvent(showTip: Boolean): Boolean {
        if (inputBean2!!.ignoreValid) {
            return true
        }
        if (resultResources.isEmpty()) {
            if (showTip) VeServices.getInstance().getToast().show(inputBean2!!.tips)
            return false
        }
        return true
    }

    /**
     * With more than one slot, opens the multi picker with one crop option per slot (aspect and
     * output equal to slot width and height, plus the resolved mask path if set), preselecting the
     * paths of list or, when list is null, of the current selection. With zero or one slot it
     * opens the simple picker. Both use instanceId as the request code, which onActivityResult
     * routes to applyResults.
     */
    fun chooseImages(list: List<UriResource>? = null) {

        val multiPath = inputBean2!!.multiPath
        if (multiPath != null && multiPath.size > 1) {
            val cropOptions = ArrayList<MediaCropOption>()
            for (bean in multiPath) {
                val option = MediaCropOption()
                option.aspectX = bean.width
                option.aspectY = bean.height
                option.outputX = bean.width
                option.outputY = bean.height
                if (!bean.mask.isNullOrEmpty()) {
                    option.maskFilePath = resolvePath(bean.mask)
                }
                cropOptions.add(option)
            }
            val paths = ArrayList<String>()
            val resources = list ?: selectedResources
            for (resource in resources) {
                // Resources with no uri or path are skipped, so paths can be shorter than
                // resources.
                resource.uri?.path?.let { paths.add(it) }
            }
            val picker = mediaPicker
            val fragment = fragment
            val requestCode = instanceId
            val isMulti = true
            // The count is locked when the minimum path count equals the number of slots.
            val lockMulti =
                inputBean2!!.minPathCount == inputBean2!!.multiPath.size
            val maxCount = 1
            val targetCount = inputBean2!!.multiPath.size
            picker.startImagePickerForResult(
                fragment,
                11,
                requestCode,
                isMulti,
                lockMulti,
                maxCount,
                targetCount,
                paths,
                cropOptions,
                needFaceDetection
            )
        } else {
            mediaPicker.startImagePickerForResult(
                fragment,
                11,
                instanceId,
                false,
                null,
                false,
                needFaceDetection
            )
        }
    }

    /**
     * Crops to the exact slot size and writes to dstPath; the request code serialId makes
     * onActivityResult call applyTempCrop.
     */
    private fun startCrop(width: Int, height: Int, uri: Uri, dstPath: String) {
        val option = VEImageCropperActivity.CropOption()
        option.setAspectX(width)
        option.setAspectY(height)
        option.setOutputX(width)
        option.setOutputY(height)
        option.setOutputFormat(1)
        val destination = Uri.fromFile(File(dstPath))
        VEImageCropperActivity.startForResult(fragment, uri, destination, option, serialId)
    }

    /**
     * Decodes the image bounded to 1080x1080 and runs face detection on it; a failed decode counts
     * as no face, and the bitmap is recycled in finally even if detection throws.
     */
    private fun hasFace(uri: Uri): Boolean {
        var bitmap: Bitmap? = null
        return try {
            bitmap = BitmapUtil.decodeBitmap(
                appContext,
                uri,
                1080,
                1080
            )
            if (bitmap == null) {
                false
            } else VeServices.getInstance()
                .getVenus().hasFace(bitmap)
        } finally {
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    /**
     * Pairs slot i with resource i. For each slot that needs face detection, images with a face go
     * into faceList, and true is returned if any checked image lacks one. Slots without a
     * resource, and resources past the last slot, are not checked. Example: slots [face, plain,
     * face] with images [a, b] checks only a.
     */
    private fun collectFaceResources(
        beans: List<InputMultiBean>?,
        resources: List<UriResource>?,
        faceList: MutableList<UriResource>
    ): Boolean {
        var needToast = false
        if (resources.isNullOrEmpty() || beans.isNullOrEmpty()) {
            return false
        }
        for (i in beans.indices) {
            val bean = beans[i]
            if (i < resources.size) {
                val resource = resources[i]
                if (bean.needFaceDetect() && resource.uri != null) {
                    val uri = resource.uri
                    if (hasFace(uri)) {
                        faceList.add(resource)
                    } else {
                        needToast = true
                    }
                }
            }
        }
        return needToast
    }

    /**
     * A single-slot input puts the strip at the parent's end with wrap width and a -12dp right
     * margin, and allows no dragging. A multi-slot input attaches an ItemTouchHelper whose
     * callback drives the adapter's onItemSelected, onItemMoved and onItemCleared. Saved images
     * load after the first refresh.
     */
    override fun onBeanBound(bean: InputBean) {
        updateTitle(bean, false)
        if (bean.multiPath.size == 1) {
            val params = gridView?.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = 0
            params.leftMargin = 0
            params.rightMargin = -DimensionUtil.dp2px(12f)
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
        } else {
            adapter?.let {
                val callback = ItemTouchCallback(it)
                val itemTouchHelper = ItemTouchHelper(callback)
                itemTouchHelper.attachToRecyclerView(gridView)
            }
        }
        updateView()
        loadSavedImages()
    }

    @Suppress("deprecation")
    private fun hasReadableMask(bean: InputMultiBean): Boolean {
        if (!bean.mask.isNullOrEmpty()) {
            val maskPath = resolvePath(bean.mask)!!
            val maskFile = File(maskPath)
            if (maskFile.exists() && maskFile.canRead()) {
                return true
            }
        }
        return false
    }

    override fun bindViews() {
        contentRoot?.setOnClickListener { v -> onChooseClicked(v) }
    }

    private fun onChooseClicked(v: View) {
        callback.performAction(v, chooseAction)
    }


    /** Repeats the list's items in order until it holds [count] items. */
    private fun <E> padToCount(list: ArrayList<E>, count: Int): ArrayList<E> {
        // An empty list, or one already at count or longer, is returned as the same instance;
        // otherwise [a, b] with count 5 becomes [a, b, a, b, a].
        if (list.size > 0 && list.size < count) {
            val result: ArrayList<E> = ArrayList<E>()
            result.addAll(list)
            val size = list.size
            val needAdd = count - size
            var index = 0
            for (i in 0 until needAdd) {
                result.add(list[index])
                index++
                index = index % size
            }
            return result
        }
        return list
    }

    /**
     * Builds the views used by every other method and gives the RecyclerView a horizontal
     * LinearLayoutManager.
     */
    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.video_editor_3_input_multi_img, parent, false)
        contentRoot = view
        titleView = view.findViewById(R.id.title_tv)
        chooseIcon = view.findViewById(R.id.choose_tv)
        longPressTips = view.findViewById(R.id.long_press_tips)
        gridView = view.findViewById(R.id.choose_gridview)
        adapter = ImageAdapter()
        gridView?.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(appContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        gridView?.layoutManager = linearLayoutManager
        return view
    }

    /**
     * Passes the source uri, the mask file's uri, a slot-sized rect and dstPath to the mask
     * cropper under serialId, so the result arrives at applyTempCrop like a plain crop.
     */
    private fun startMaskCrop(
        mask: String,
        width: Int,
        height: Int,
        uri: Uri,
        dstPath: String?
    ) {
        val rect = Rect(0, 0, width, height)
        val maskPath = resolvePath(mask)!!
        val maskFile = File(maskPath)
        val destination = Uri.fromFile(maskFile)
        VEMaskImageCropperActivity.startForResult(fragment, uri, destination, rect, dstPath, serialId)
    }

    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) {
            return false
        }
        var handled = false
        if (requestCode == instanceId) {
            val list = mediaPicker.parseImageResults(requestCode, resultCode, data)
            if (list != null) {
                handled = applyResults(list, true)
            }
        } else if (requestCode == serialId) {
            if (resultCode == Activity.RESULT_OK) {
                handled = applyTempCrop()
            }
        } else if (requestCode == 1001) {
            val list = mediaPicker.parseImageResults(requestCode, resultCode, data)
            if (list != null) {
                handled = replaceSelected(list)
            }
        }
        return handled
    }

    @Suppress("deprecation")
    private fun applyTempCrop(): Boolean {
        if (tempPath.isNullOrEmpty()) {
            return false
        }
        val tempFile = File(tempPath)
        if (!tempFile.exists()) {
            return false
        }
        val uri = Uri.fromFile(tempFile)
        if (clickedIndex >= 0 && selectedResources.size > 0) {
            selectedResources[clickedIndex] = UriResource(uri, 10000L)
            resultResources.clear()
            resultResources.addAll(padToCount(selectedResources, inputBean2!!.multiPath.size))
            updateView()
            dispatchInputChangeEvent()
            return true
        }
        return false
    }

    /**
     * A list whose hashCode matches the current selection is treated as unchanged. If any slot
     * that needs a face gets an image without one, the selection stays as it is and a dialog
     * offers to reopen the picker preset with only the face images. Otherwise the selection is
     * replaced, results are re-padded and the view refreshed; the change event fires only when
     * dispatch is true.
     */
    private fun applyResults(list: List<UriResource>, dispatch: Boolean): Boolean {
        if (selectedResources.hashCode() == list.hashCode()) {
            return false
        }
        val faceList = ArrayList<UriResource>()
        val needToast =
            collectFaceResources(inputBean2!!.multiPath, list, faceList)
        if (needToast) {
            showConfirmDialog(
                appContext.getString(R.string.video_editor_select_a_face_photo),
                appContext.getString(R.string.video_editor_okay)
            ) { _, _ ->
                chooseImages(faceList)
            }
            return false
        }
        selectedResources.clear()
        selectedResources.addAll(list)
        resultResources.clear()
        resultResources.addAll(padToCount(selectedResources, inputBean2!!.multiPath.size))
        updateView()
        if (dispatch) {
            dispatchInputChangeEvent()
        }
        return true
    }

    /**
     * Only the first picked image is used; it overwrites the clicked slot, and empty results or an
     * unset clickedIndex change nothing.
     */
    private fun replaceSelected(list: List<UriResource>): Boolean {
        if (clickedIndex >= 0 && selectedResources.size > 0 && !list.isEmpty()) {
            selectedResources[clickedIndex] = list[0]
            resultResources.clear()
            resultResources.addAll(padToCount(selectedResources, inputBean2!!.multiPath.size))
            updateView()
            dispatchInputChangeEvent()
            return true
        }
        return false
    }

    override fun updateView() {
        refreshImages(selectedResources)
    }

    /**
     * Single-image picker whose request code 1001 sends the result to replaceSelected.
     */
    private fun pickReplacement() {
        mediaPicker.startImagePickerForResult(
            fragment,
            11,
            1001,
            false,
            null,
            false,
            needFaceDetection
        )
    }


    /**
     * Adapter over selectedResources. A tap opens the crop/replace popup, and drag callbacks
     * reorder the list live, rebuilding resultResources after every step.
     */
    @Suppress("CheckResult")

    inner class ImageAdapter : RecyclerView.Adapter<MultiImageViewHolder>(),
        ItemTouchCallback.ItemDragListener {
        /**
         * Created on the first showPopup and reused afterwards; its listener is attached once, at
         * creation.
         */
        lateinit var popupWindow: ImagePopupWindow

        /**
         * Sends popup buttons to the action callback; crop acts only when the payload is an Int,
         * which becomes pendingIndex.
         */
        inner class ImagePopupListener(
            val view: View
        ) :
            ImagePopupWindow.ActionListener {

            override fun onReplace(o: Any?) {
                callback.performAction(view, replaceAction)
            }

            override fun onCrop(o: Any?) {
                if (o is Int) {
                    pendingIndex = o
                    callback.performAction(view, cropAction)
                }
            }

        }

        /**
         * Called for each step of a drag and by animateReorder. It moves the item through adjacent
         * swaps so the items between shift by one: moving 0 to 2 turns [a, b, c] into [b, c, a].
         * For example, with 2 of 3 slots filled, a target of 2 becomes 1.
         */
        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            var toPosition = toPosition
            // While images are still missing, the target cannot go past the last picked image
            if (selectedResources.size < inputBean2!!.multiPath.size) {
                if (toPosition >= selectedResources.size) {
                    toPosition--
                }
            }
            if (firstMovedIndex == -1) {
                firstMovedIndex = fromPosition
            }
            lastMovedIndex = toPosition
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(selectedResources, i, i + 1)
                }
            } else if (toPosition + 1 <= fromPosition) {
                var i = fromPosition
                while (i >= toPosition + 1) {
                    Collections.swap(selectedResources, i, i - 1)
                    i--
                }
            }
            resultResources.clear()
            resultResources.addAll(padToCount(selectedResources, inputBean2!!.multiPath.size))
            notifyItemMoved(fromPosition, toPosition)
        }

        /**
         * Runs when the dragged item is dropped. A drop on the start position clears the move
         * markers quietly; otherwise moveAction clears the shadow and may fire the change event.
         */
        override fun onItemCleared(position: Int, itemView: View) {
            dragToIndex = position
            if (dragFromIndex == dragToIndex) {
                firstMovedIndex = -1
                lastMovedIndex = -1
                return
            }
            selectedItemView = itemView
            callback.performAction(itemView, moveAction)
        }

        /**
         * Records where the drag started and raises the item with a 4dp-offset, 6dp-radius shadow
         * that moveAction later removes.
         */
        override fun onItemSelected(viewHolder: RecyclerView.ViewHolder) {
            dragFromIndex = viewHolder.adapterPosition
            if (viewHolder is MultiImageViewHolder) {
                val shadowView = viewHolder.shadowView
                shadowView.setDy(DimensionUtil.dp2px(4f).toFloat())
                shadowView.setCornerRadius(DimensionUtil.dp2px(6f).toFloat())
                shadowView.setShadowRadius(DimensionUtil.dp2px(6f).toFloat())
                shadowView.setShadowColor(Int.MIN_VALUE)
                shadowView.setInvalidateShadowOnSizeChanged(true)
                shadowView.invalidateShadow()
            }
        }

        override fun getItemCount(): Int {
            return selectedResources.size
        }

        /**
         * The click listener uses the position captured at bind time. It also hides the reorder
         * tip on first use.
         */
        override fun onBindViewHolder(holder: MultiImageViewHolder, position: Int) {
            holder.imageView.setOnClickListener {
                if (longPressTips?.visibility == View.VISIBLE) longPressTips?.visibility =
                    View.GONE
                // Opens the picker when the tapped position equals the picked count and slots
                // remain open; otherwise it records the slot and shows the popup for it.
                if (position == selectedResources.size && selectedResources.size < inputBean2!!.multiPath.size) {
                    chooseImages()
                } else {
                    clickedIndex = position
                    showPopup(holder.itemView, position)
                }
            }
            Glide.with(holder.imageView)
                .load(selectedResources[position].uri)
                .centerCrop()
                .into(holder.imageView)
            holder.ivEditTip.visibility = View.VISIBLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiImageViewHolder {
            val view = VeServices.getInstance()
                .getInflater(appContext)
                .inflate(R.layout.video_editor_3_simple_img_item, parent, false)
            return MultiImageViewHolder(view)
        }

        /**
         * The position passed to show comes back to the listener's onCrop as the slot index.
         */
        fun showPopup(view: View, position: Int) {
            if (::popupWindow.isInitialized) {
                popupWindow.show(view, position)
            } else {
                popupWindow = ImagePopupWindow(fragment.context)
                popupWindow.setOnClickListener(ImagePopupListener(view))
                popupWindow.show(view, position)
            }
        }
    }

    /**
     * Receives performAction calls, runs them through onActionSelected by action string, and
     * supplies the bean, context and image state to ItemActionCallback.
     */
    inner class ImageActionCallback : ItemActionCallback() {
        /**
         * Steps the item at dragToIndex back to dragFromIndex one slot at a time, then resets both
         * to 0. From 1 to 3 the calls are onItemMoved(3,2) then (2,1); from 3 to 1 they are (1,2)
         * then (2,3).
         */
        override fun animateReorder() {
            if (dragFromIndex == dragToIndex) return
            val step = dragToIndex - dragFromIndex
            if (dragToIndex > dragFromIndex) {
                // 往右边移动
                for (i in 1..step) {
                    adapter?.onItemMoved(dragToIndex - i + 1, dragToIndex - i)
                }
            } else {
                // 往左边移动
                for (i in -1 downTo step) {
                    adapter?.onItemMoved(dragToIndex - i - 1, dragToIndex - i)
                }
            }
            dragFromIndex = 0
            dragToIndex = 0
        }

        override fun onActionSelected(type: String) {
            if (type == chooseAction) {
                if (longPressTips?.visibility == View.VISIBLE) longPressTips?.visibility =
                    View.GONE
                chooseImages()
            } else if (type == replaceAction) {
                pickReplacement()
            } else if (type == cropAction) {
                val index = pendingIndex
                // A crop index with no matching slot bean is ignored.
                val bean = inputBean2!!.multiPath.getOrNull(index) ?: return
                val uri = selectedResources[index].uri
                // The file name includes the uri's hash and the slot index, so different images
                // and slots get different temp files.
                tempPath = resolvePath("/tmp_img_abc_ttt_" + uri.hashCode() + "_" + index + ".png")
                if (hasReadableMask(bean)) {
                    startMaskCrop(bean.mask, bean.width, bean.height, uri, tempPath)
                } else {
                    startCrop(bean.width, bean.height, uri, tempPath!!)
                }
            } else if (type == moveAction) {
                if (longPressTips?.visibility == View.VISIBLE) longPressTips?.visibility =
                    View.GONE
                // Removes the shadow set in onItemSelected.
                val shadowView = selectedItemView?.findViewById<VeShadowLayout>(R.id.shadow_view)
                if (shadowView != null) {
                    shadowView.setDy(0f)
                    shadowView.setCornerRadius(0f)
                    shadowView.setShadowRadius(0f)
                    shadowView.setShadowColor(Color.TRANSPARENT)
                    shadowView.setInvalidateShadowOnSizeChanged(true)
                    shadowView.invalidateShadow()
                }
                // Rebinds and fires the event only when the first source differs from the last
                // target; a drag 0 to 1 then back to 0 records 0 and 0 and fires nothing.
                if (firstMovedIndex != lastMovedIndex) {
                    adapter?.notifyDataSetChanged()
                    dispatchInputChangeEvent()
                }
                firstMovedIndex = -1
                lastMovedIndex = -1
            }
        }

        override fun getInputBean3(): InputBean? {
            return this@InputMultiImageComponent.inputBean2
        }

        override fun getFragmentContext(): Context {
            // requireContext throws if the fragment is not attached.
            return fragment.requireContext()
        }

        override fun hasImages(): Boolean {
            return resultResources.isNotEmpty()
        }

        override fun onReorderDone() {
            animateReorder()
        }
    }

    /**
     * Each of the three views must exist in the item layout, or the !! throws when the holder is
     * created.
     */
    class MultiImageViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var imageView: VeCornerImageView
        var shadowView: VeShadowLayout
        var ivEditTip: ImageView

        init {
            imageView = itemView.findViewById(R.id.img)!!
            shadowView = itemView.findViewById(R.id.shadow_view)!!
            ivEditTip = itemView.findViewById(R.id.image_edit_tip_iv)!!
        }
    }

    /**
     * With isFirstTime true, a title containing %d is formatted with the slot count, so "Pick %d"
     * with 3 slots gives "Pick 3". Otherwise the same title is shown unless the interceptor says
     * the bean needs unlocking, in which case the watch-ad string replaces it; onBeanBound passes
     * false.
     */
    private fun updateTitle(bean: InputBean, isFirstTime: Boolean) {
        if (isFirstTime) {
            if (bean.title != null && bean.title.contains("%d")) {
                titleView?.text = String.format(bean.title, bean.multiPath.size)
            } else {
                titleView?.text = bean.title
            }
            return
        }
        val needAd = VeServices.getInstance().getInterceptor().needUnlock(inputBean2!!)
        if (bean.title != null && bean.title.contains("%d")) {
            titleView?.text = if (needAd) getString2(R.string.watch_ad_unlock) else String.format(
                bean.title,
                bean.multiPath.size
            )
        } else {
            titleView?.text = if (needAd) getString2(R.string.watch_ad_unlock) else bean.title
        }
    }

    /**
     * Does nothing when the host activity is missing, finishing or destroyed; cancel just closes
     * the dialog, and the positive button runs listener.
     */
    private fun showConfirmDialog(
        message: String,
        positiveText: String,
        listener: DialogInterface.OnClickListener
    ) {
        val host = fragment.activity
        if (host == null || host.isFinishing || host.isDestroyed) {
            return
        }
        val builder = AlertDialog.Builder(host, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setMessage(message)
        builder.setNegativeButton(R.string.video_editor_cancel, null)
        builder.setPositiveButton(positiveText, listener)
        builder.show()
    }
}
