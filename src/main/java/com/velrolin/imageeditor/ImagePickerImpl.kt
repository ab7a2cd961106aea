/*
 * Opens the resource selector for a fragment after PermissionHelper reports success, then reads
 * the chosen path back from the activity result. navigate and navigateBack each build a permission
 * callback that holds every selector option. Only navigate's callback also passes a preselected
 * image path. getResultPath parses the result the selector returns. addFragment opens the crop
 * screen for a given path. The nested callbacks use the outer instance only for its log tag.
 */
package com.velrolin.imageeditor

import android.content.Intent
import androidx.fragment.app.Fragment
import base.core.util.ui.ToastUtil
import com.dralavo.davinci.FragmentNavigator
import com.template.edit.resourceselector.resource.ResourceImageCropActivity
import shared.media.picker.resource.selector.ResourceSelector
import com.template.edit.resourceselector.filter.FileTypeDisplayFilter
import tv.athena.klog.api.KLog

class ImagePickerImpl : FragmentNavigator {

    /**
     * The nested callbacks log under this tag and mark their failure messages with (1) or (2),
     * which tells you which callback failed.
     */
    val logTag: String = "ImagePickerImpl"
    /**
     * Permission is requested first. MultiImagePickCallback opens the selector with
     * selectedImagePath only after success.
     */
    override fun navigate(fragment: Fragment, filterFlags: Int, multiSelect: Boolean, maxCount: Int, enableSelect: Boolean, ratio: Float, selectedImagePath: String?, requestCode: Int) {
        PermissionHelper(fragment.activity)
                .request(MultiImagePickCallback(
                        fragment, enableSelect, multiSelect, maxCount, selectedImagePath, requestCode, filterFlags, this))
    }

    /**
     * Works like navigate, but its callback passes no preselected path.
     */
    override fun navigateBack(fragment: Fragment, filterFlags: Int, multiSelect: Boolean, maxCount: Int, enableSelect: Boolean, ratio: Float, requestCode: Int) {
        PermissionHelper(fragment.activity)
                .request(SingleImagePickCallback(fragment, enableSelect, multiSelect, maxCount, requestCode, filterFlags, this))
    }

    override fun getResultPath(requestCode: Int, resultCode: Int, data: Intent?): String? {
        // Returns the path of the first parsed entry. The result is null when parsing yields null
        // or an empty list.
        return ResourceSelector.parseResult(resultCode, data)?.firstOrNull()?.path
    }

    override fun addFragment(fragment: Fragment, path: String, requestCode: Int) {
        ResourceImageCropActivity.CropOption().outputFormat = lib.core.edit.selector.util.ResourceSelectorUtils.getOutputFormat(1);
        // Opens the crop screen for path instead of the picker, with the camera hidden. The crop
        // result comes back under requestCode.
        ResourceSelector.fromFragment(fragment)
                .setType(1)
                .setShowCamera(false)
                .setSelectEnabled(true)
                .setOrder(4)
                .setCropPath(path)
                .setRequestCode(requestCode)
                .startCrop()
    }

    /**
     * Callback for navigateBack. It opens the selector with no preselection and logs failures
     * marked (2).
     */
    class SingleImagePickCallback(private val fragment: Fragment, private val enableSelect: Boolean, private val multiSelect: Boolean, private val maxCount: Int, private val requestCode: Int, private val filterFlags: Int, private val imagePicker: ImagePickerImpl) : PermissionHelper.Callback {

        override fun onSuccess() {
            val builder = ResourceSelector
                    .fromFragment(fragment)
                    .setType(1)
                    .setSelectEnabled(enableSelect)
                    .setOrder(4)
                    .setMaxNumber(if (multiSelect) maxCount else 1)
                    .setRequestCode(requestCode)
            // Uses the same bit-4 test as the other callbacks to add the gif display filter.
            if (filterFlags and 4 != 0) {
                //build filter
                val gifFilter = FileTypeDisplayFilter(2, "gif")
                builder.addDisplayFilter(gifFilter)
            }
            builder.start()
        }

        override fun onFail(error: String?) {
            ToastUtil.showToast(error)
            KLog.info(imagePicker.logTag, "(2) $error")
        }
    }

    /**
     * Callback for navigate. It matches SingleImagePickCallback except that it passes
     * selectedImagePath to the selector, and it logs failures marked (1).
     */
    class MultiImagePickCallback(private val fragment: Fragment, private val enableSelect: Boolean, private val multiSelect: Boolean, private val maxCount: Int, private val selectedImagePath: String?, private val requestCode: Int, private val filterFlags: Int, private val imagePicker: ImagePickerImpl) : PermissionHelper.Callback {

        override fun onSuccess() {
            val builder = ResourceSelector.fromFragment(fragment)
                    .setType(1)
                    .setSelectEnabled(enableSelect)
                    .setOrder(4)
                    .setMaxNumber(if (multiSelect) maxCount else 1)
                    .setSelectedPath(selectedImagePath)
                    .setRequestCode(requestCode)
            if (filterFlags and 4 != 0) {
                //build filter
                val gifFilter = FileTypeDisplayFilter(2, "gif")
                builder.addDisplayFilter(gifFilter)
            }
            builder.start()
        }

        override fun onFail(error: String?) {
            ToastUtil.showToast(error)
            // The error appears as a toast first and is then logged, marked (1).
            KLog.info(imagePicker.logTag, "(1) $error")
        }
    }
}
