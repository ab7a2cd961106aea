/*
 * Shows an ad through the configured helper, if one is set, and notifies the fragment once the ad
 * closes.
 */
package com.dralavo.davinci.editor

internal class AdDialogShowAction(private val fragment: DavinciEditorFragment) : () -> Unit {

    override fun invoke() {
        EditorConfig.adHelper?.apply {
            showAd(fragment.requireActivity()) {
                fragment.onAdClosed()
            }
        }
    }

}
