package com.ai.material.videoeditor3.ui

import android.content.DialogInterface

/**
 * Tells a fragment's DismissListener that its loading dialog went away; a null listener is told
 * nothing.
 */
class DismissCallback(private val listener: VEBaseFragment.DismissListener?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        listener?.onDismiss()
    }
}
