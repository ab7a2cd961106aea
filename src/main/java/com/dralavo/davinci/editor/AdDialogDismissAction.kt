/*
 * Closes the fragment's ad dialog if it is showing, then clears the normal reward layers from the
 * canvas view when any exist.
 */
package com.dralavo.davinci.editor

import androidx.lifecycle.lifecycleScope
import com.dralavo.davinci.R
import com.dralavo.davinci.widget.DavinciView
import kotlinx.coroutines.launch

internal class AdDialogDismissAction(private val fragment: DavinciEditorFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.hasAdDialogVisible) {
            fragment.adDialog.dismiss()
        }

        if (fragment.hasRewardLayers) {
            // Runs in the fragment's lifecycle scope, so the removal is cancelled if that
            // lifecycle ends first.
            fragment.lifecycleScope.launch {
                fragment.requireView().findViewById<DavinciView>(R.id.davinciView)
                        .removeAllRewardNormalLayer()
            }
        }

    }

}
