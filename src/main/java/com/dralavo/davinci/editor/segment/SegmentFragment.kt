/*
 * Runs one cut-out at a time. addNewSegment records the segment type and opens the image picker.
 * The picked path returns in onActivityResult and is passed to segment, which asks the view model
 * for a head mask or a full mask and watches the resulting code. On success, cutOut builds the
 * transparent PNG on the IO dispatcher. The item is then added and selected in the view model, and
 * the activity receives the PNG path and tag. The processing flag covers the whole span from pick
 * to result, and canLeaveThisPage reads it.
 */
package com.dralavo.davinci.editor.segment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.dralavo.davinci.R
import com.dralavo.davinci.editor.DavinciEditorActivity
import com.dralavo.davinci.editor.DeBaseFragment
import com.dralavo.davinci.editor.EditorServices
import com.dralavo.davinci.entity.SegmentItem
import com.dralavo.davinci.util.BitmapLoader
import davinci.editor.util.BitmapUtils
import davinci.editor.util.CachePaths
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * The segment screen: the user picks a picture, the segment component cuts its subject out, and
 * the cut-out goes to the editor as a layer under the segment's tag. Segment type "1" cuts out the
 * portrait (the head mask), any other the whole subject.
 */
class SegmentFragment : DeBaseFragment() {

    private val viewModel by viewModels<SegmentViewModel>()

    /** The picture the last cut-out was made from. */
    var currSrcImage: String? = null
        private set

    /**
     * Set by addNewSegment and read later in segment, once the picked picture comes back, to
     * choose the head mask or the full mask.
     */
    private var segmentType = "1"
    /**
     * True from the start of segment until the mask or cut-out fails or the cut-out is handed
     * over; every exit of segment resets it.
     */
    private var processing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.de_fragment_segment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null item clears the preview; an unreadable path also gives a null bitmap and an empty
        // preview.
        viewModel.selectedItemLiveData.observe(viewLifecycleOwner, Observer { item ->
            view.findViewById<ImageView>(R.id.segmentSrcIv)!!
                .setImageBitmap(item?.let { BitmapLoader.loadFromPath(requireContext(), it.srcPath) })
        })
    }

    /**
     * False both when no list has been posted yet and when the list is empty.
     */
    fun hasSegment(): Boolean = !viewModel.segmentItemsLiveData.value.isNullOrEmpty()

    /** Whether another tab may open: not while a picture is being cut out. */
    fun canLeaveThisPage(): Boolean = !processing

    /** Opens the image picker for a new cut-out of [segmentType]. */
    fun addNewSegment(segmentType: String) {
        this.segmentType = segmentType
        // Does nothing when no image picker is registered; otherwise the picked picture returns
        // under REQUEST_PICK_IMAGE.
        EditorServices.getImagePicker()?.navigateBack(this, 1, false, 1, false, 0f, REQUEST_PICK_IMAGE)
    }

    fun removeSegment(tag: String) {
        viewModel.removeSegment(tag)
    }

    fun setCurrSelectedSegmentByTag(tag: String?) {
        // An unknown or null tag matches nothing, so the selection is cleared.
        viewModel.selectSegment(viewModel.segmentItemsLiveData.value?.firstOrNull { it.tag == tag })
    }

    /** Shows the tip on how the segment screen works. */
    fun showGuide() {
        requireView().findViewById<View>(R.id.segmentGuideTv)!!.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of other requests are ignored here.
        if (requestCode != REQUEST_PICK_IMAGE) return
        val path = if (resultCode == Activity.RESULT_OK) {
            EditorServices.getImagePicker()?.getResultPath(requestCode, resultCode, data)
        } else null
        // A cancelled pick or a picker that gave no path closes the segment screen instead of
        // starting a cut-out.
        if (path == null) {
            (activity as? DavinciEditorActivity)?.onSegmentClose()
            return
        }
        // The tag becomes the cut-out's file name and the layer's segment id in the editor.
        segment(SegmentItem(System.currentTimeMillis().toString(), path))
    }

    private fun segment(item: SegmentItem) {
        processing = true
        showProgressDialog(getString(R.string.de_segmenting))
        // Type "1" asks for the portrait's head mask; any other value asks for the subject's full
        // mask.
        val result = if (segmentType == "1") viewModel.generateHeadMask(item) else viewModel.generateMask(item)
        // Any code other than MASK_SUCCESS ends the run with the failure toast, and no file is
        // written.
        result.observe(viewLifecycleOwner, Observer { code ->
            if (code != SegmentViewModel.MASK_SUCCESS) {
                processing = false
                hideProgressDialog()
                showToast(R.string.de_segment_failed)
                return@Observer
            }
            lifecycleScope.launch {
                val cutOut = try {
                    withContext(Dispatchers.IO) { cutOut(item) }
                } catch (e: CancellationException) {
                    // Rethrown so that a scope cancelled with the view's lifecycle is not reported
                    // as a failed cut-out.
                    throw e
                } catch (e: Exception) {
                    processing = false
                    hideProgressDialog()
                    // The toast is shown only while the fragment is still attached, because the
                    // work may finish after it is removed.
                    if (isAdded) showToast(R.string.de_segment_failed)
                    return@launch
                }
                // Progress is ended before the item is added and selected, so observers of the
                // list already see the new cut-out when the activity gets its file.
                processing = false
                hideProgressDialog()
                viewModel.addSegment(item)
                viewModel.selectSegment(item)
                currSrcImage = item.srcPath
                (activity as? DavinciEditorActivity)?.onSegmentSuccess(cutOut, item.tag)
            }
        })
    }

    /**
     * Keeps the part of the picture that the mask shows white, with the rest made transparent, and
     * writes it as a PNG; returns its path.
     */
    private fun cutOut(item: SegmentItem): String {
        // The picture is loaded scaled down to the screen, and the output takes this size.
        val src = BitmapLoader.loadFromPath(requireContext(), item.srcPath)
            ?: throw IllegalStateException("Can't read ${item.srcPath}")
        // The mask is decoded at full size and stretched onto the picture's bounds below, so its
        // size may differ from the picture's.
        val mask = BitmapFactory.decodeFile(item.maskPath)
        val result = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(src, 0f, 0f, null)
        if (mask != null) {
            // The mask's grey becomes alpha: white keeps a pixel, black clears it.
            val toAlpha = ColorMatrix(floatArrayOf(
                0f, 0f, 0f, 0f, 0f,
                0f, 0f, 0f, 0f, 0f,
                0f, 0f, 0f, 0f, 0f,
                0.299f, 0.587f, 0.114f, 0f, 0f))
            // With DST_IN, the picture already drawn keeps its colour and takes the mask's alpha.
            // For example, a mask pixel of grey 255 gives alpha 255 (kept), grey 0 gives alpha 0
            // (cleared), and grey 128 gives about half transparency.
            val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
                colorFilter = ColorMatrixColorFilter(toAlpha)
                xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            }
            canvas.drawBitmap(mask, null, android.graphics.Rect(0, 0, src.width, src.height), paint)
            // Without a decodable mask, the whole picture is kept opaque.
            BitmapUtils.recycleBitmap(mask)
        }
        BitmapUtils.recycleBitmap(src)
        // One file per tag in the segment folder; cutting out again under the same tag writes over
        // it.
        val file = File(CachePaths.segmentDir(requireContext()), "${item.tag}.png")
        file.parentFile?.mkdirs()
        // PNG keeps the alpha channel; its quality value of 100 has no effect because PNG is
        // lossless.
        FileOutputStream(file).use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
        BitmapUtils.recycleBitmap(result)
        return file.absolutePath
    }

    companion object {
        /**
         * Ties the picker's result in onActivityResult back to addNewSegment.
         */
        private const val REQUEST_PICK_IMAGE = 3301

        @JvmStatic
        fun newInstance(): SegmentFragment = SegmentFragment()
    }
}
