/*
 * A dropdown input: the row shows the bean's title and the current choice's name, and tapping the
 * value text or the arrow button opens a single-choice dialog over the fragment's activity. A
 * choice is kept in selectedDropdown, which @Save marks for the base saveState and restoreState.
 * The choice is then written into the value text and followed by dispatchInputChangeEvent, so the
 * bound handler runs. updateView falls back to the first dropdown entry when nothing is selected,
 * and interceptEvent never blocks.
 */
package com.ai.material.videoeditor3.ui.component

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.ai.material.videoeditor3.R
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.widget.VeSingleChoiceDialog
import saveme.Save
import tv.athena.klog.api.KLog

class InputEffectComponent(context: Context, container: ViewGroup) : BaseInputComponent<InputBean.Dropdown>(context, container) {

    @Save
    @JvmField
    var selectedDropdown: InputBean.Dropdown? = null

    private var titleView: TextView? = null
    private var valueView: TextView? = null
    private var dropDownButton: ImageButton? = null

    /**
     * Overrides the base forward, so bindInputBean is not called; the view is refreshed directly
     * from the new bean.
     */
    override fun onBeanBound(inputBean: InputBean) {
        updateView()
    }

    /**
     * Runs from the base constructor right after createView, and replacing the base version means
     * setupView is not called; the value text and the button share one listener.
     */
    override fun bindViews() {
        val listener = View.OnClickListener { showDropdownDialog() }
        valueView?.setOnClickListener(listener)
        dropDownButton?.setOnClickListener(listener)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val rootView = inflater.inflate(R.layout.video_editor_3_input_effect, container, false)
        titleView = rootView.findViewById(R.id.title_tv)
        valueView = rootView.findViewById(R.id.value_tv)
        dropDownButton = rootView.findViewById(R.id.drop_down_ib)
        return rootView
    }

    override fun updateView() {
        val inputBean = getInputBean()
        titleView?.setText(inputBean.title)
        // A restored or earlier choice is kept, and only when none exists is the first entry
        // taken: entries [A, B] with nothing selected show A. With no entries at all, the bean's
        // tips are shown instead.
        if (selectedDropdown == null) {
            val dropdown = inputBean.dropdown
            if (dropdown != null && dropdown.size > 0) {
                selectedDropdown = inputBean.dropdown[0]
            }
        }
        val dropdown = selectedDropdown
        if (dropdown != null) {
            valueView?.setText(dropdown.name)
        } else {
            valueView?.setText(inputBean.tips)
        }
    }

    /**
     * Always true, so validate is never reached for this component.
     */
    override fun interceptEvent(onlyClearSelected: Boolean): Boolean {
        return true
    }

    fun getSelectedDropdown(): InputBean.Dropdown? {
        return selectedDropdown
    }

    fun getSelectionItem(): InputBean.Dropdown? {
        return selectedDropdown
    }

    fun showDropdownDialog() {
        val bean = getInputBean()
        val dropdownList = bean.dropdown
        if (dropdownList == null || dropdownList.isEmpty()) {
            return
        }
        // A dialog needs a live window, so nothing is shown while the activity is missing,
        // finishing or destroyed.
        val activity: Activity? = fragment.activity
        if (activity == null || activity.isFinishing || activity.isDestroyed()) {
            return
        }
        try {
            // 显示，选中选项
            var selectedItemName = if (selectedDropdown == null) "" else selectedDropdown!!.name
            var selectedItemIndex = -1
            val itemNames = kotlin.arrayOfNulls<String>(dropdownList.size)
            // Matching is by name and the loop does not stop at a hit, so with duplicate names the
            // last one wins: names [Slow, Fast, Slow] with Slow selected give index 2. With no
            // match, the index stays -1.
            for (i in itemNames.indices) {
                itemNames[i] = dropdownList[i].name
                if (selectedItemName == dropdownList[i].name) {
                    selectedItemIndex = i
                }
            }
            val dialog = VeSingleChoiceDialog(activity)
            dialog.setItems(listOf(*itemNames), selectedItemIndex)
            // The index is checked against the bean's current list before use, and the dialog is
            // dismissed whether or not a choice was applied.
            dialog.setOnItemChoiceListener { d, which, _ ->
                if (which >= 0 && which < bean.dropdown.size) {
                    val dropdown = bean.dropdown[which]
                    selectedDropdown = dropdown
                    valueView?.setText(dropdown?.name)
                    dispatchInputChangeEvent()
                }
                d.dismiss()
            }
            dialog.show()
        } catch (e: Exception) {
            // Any exception while building or showing the dialog is logged under TAG and leaves
            // the selection unchanged.
            KLog.errorWithThrowable(TAG, "showSingleChoiceDialog() failed.", e)
        }
    }

    companion object {
        private const val TAG = "InputEffectComponent"
    }
}
