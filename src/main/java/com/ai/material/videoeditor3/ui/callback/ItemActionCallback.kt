package com.ai.material.videoeditor3.ui.callback

import android.app.Activity
import android.content.Context
import android.view.View
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.pojo.InputBean

/**
 * Stands before the actions on a multi-input's items (choose, replace, crop, move): while the input
 * is empty and its bean asks for a rewarded ad, an action goes on only once the ad was watched;
 * otherwise a cancelled move is put back. The component files name its steps in two ways (doAction
 * or onActionSelected, hasData or hasImages, getBean or getInputBean3, getContext or
 * getFragmentContext, onCancel or onReorderDone); a component overrides one name of each.
 */
abstract class ItemActionCallback {

    open fun doAction(type: String) {}

    open fun onActionSelected(type: String) {
        doAction(type)
    }

    open fun hasData(): Boolean = false

    open fun hasImages(): Boolean = hasData()

    open fun getBean(): InputBean? = null

    open fun getInputBean3(): InputBean? = getBean()

    open fun getContext(): Context? = null

    open fun getFragmentContext(): Context? = getContext()

    /** Undoes a move whose action did not go on. */
    open fun revertMove() {}

    open fun onCancel() {
        revertMove()
    }

    open fun onReorderDone() {
        onCancel()
    }

    /** revertMove, under the name that the multi-image input gives it. */
    open fun animateReorder() {
        revertMove()
    }

    /** handleAction, under the name that the multi-image input gives it. */
    fun performAction(view: View, type: String) {
        handleAction(view, type)
    }

    fun handleAction(view: View, type: String) {
        val bean = getInputBean3()
        val adService = VeServices.getInstance().adService
        if (hasImages() || !adService.needWatchAd(bean)) {
            onActionSelected(type)
            return
        }
        val activity = getFragmentContext() as? Activity
        if (activity == null) {
            onReorderDone()
            return
        }
        adService.watchAd(activity, bean) { onActionSelected(type) }
    }
}
