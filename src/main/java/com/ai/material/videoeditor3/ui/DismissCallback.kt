package com.ai.material.videoeditor3.ui

import android.content.DialogInterface

/** Tells a [VEBaseFragment.DismissListener] that the progress dialog was dismissed. */
class DismissCallback(private val listener: VEBaseFragment.DismissListener?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        listener?.onDismiss()
    }
}
