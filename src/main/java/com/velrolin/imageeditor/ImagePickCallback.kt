/*
 * Once permission is granted, opens the resource selector from an Activity using the options held
 * in its mutable fields. On failure it shows the error as a toast and logs it. Callers must set
 * activity before onSuccess and imagePicker before onFail, because both are lateinit.
 */
package com.velrolin.imageeditor

import android.app.Activity
import base.core.util.ui.ToastUtil
import shared.media.picker.resource.selector.ResourceSelector
import com.template.edit.resourceselector.filter.FileTypeDisplayFilter
import tv.athena.klog.api.KLog

class ImagePickCallback : PermissionHelper.Callback {
    lateinit var activity: Activity;
    @JvmField var enableSelect: Boolean = false;
    @JvmField var multiSelect: Boolean = false;
    @JvmField var maxCount: Int = 0;
    @JvmField var requestCode: Int = 0;
    @JvmField var filterFlags: Int = 0;
    lateinit var imagePicker: ImagePickerImpl;

    override fun onSuccess() {
        val builder = ResourceSelector.fromActivity(activity)
                .setType(1)
                .setSelectEnabled(enableSelect)
                .setOrder(4)
                .setMaxNumber(if (multiSelect) maxCount else 1)
                .setRequestCode(requestCode)
        // Bit value 4 of filterFlags adds the gif display filter. For example, flags 5 include it
        // and flags 3 do not.
        if (filterFlags and 4 != 0) {
            //build filter
            val gifFilter = FileTypeDisplayFilter(2, "gif")
            builder.addDisplayFilter(gifFilter);
        }
        builder.start();
    }

    override fun onFail(error: String?) {
        ToastUtil.showToast(error);
        KLog.info(imagePicker.logTag, "(3) $error")
    }
}
