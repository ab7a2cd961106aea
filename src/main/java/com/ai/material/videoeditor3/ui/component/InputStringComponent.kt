/*
 * A text input that keeps the typed string, shows it under the bean's title with the bean's tips
 * as hint, and edits it in InputStringActivity. A click launches that activity with instanceId
 * among its arguments. onActivityResult handles only results whose code is that instanceId: on
 * RESULT_OK it stores the text, redraws the views and dispatches the change, and it claims the
 * result even when it was cancelled.
 */
package com.ai.material.videoeditor3.ui.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ai.material.videoeditor3.R
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.ui.InputStringActivity
import saveme.Save

/**
 * Text input: shows the typed text (or the bean's tips) and opens InputStringActivity to edit it.
 */
open class InputStringComponent(context: Context, container: ViewGroup) : BaseInputComponent<String>(context, container) {

    /**
     * Null means nothing was typed yet; the value view is then emptied and shows the bean's tips
     * as hint.
     */
    @Save
    @JvmField
    var inputString: String? = null

    var titleView: TextView? = null
    var valueView: TextView? = null

    fun getInputString(): String? {
        return inputString
    }

    /** The typed text, as the server handler sends it. */
    val inputText: String?
        get() = inputString

    /**
     * Sets the text without redrawing or dispatching a change.
     */
    fun setPresetString(preset: String?) {
        inputString = preset
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val rootView = inflater.inflate(R.layout.video_editor_3_input_string, container, false)
        titleView = rootView.findViewById(R.id.title_tv)
        valueView = rootView.findViewById(R.id.value_tv)
        return rootView
    }

    override fun bindViews() {
        componentView.setOnClickListener { launchInputActivity() }
    }

    fun launchInputActivity() {
        InputStringActivity.launch(fragment, getInputBean(), inputString, instanceId, key, value, getResourcePath())
    }

    override fun onBeanBound(inputBean: InputBean) {
        updateView()
    }

    override fun updateView() {
        val bean = getInputBean()
        titleView?.text = bean.title
        valueView?.hint = bean.tips
        valueView?.text = inputString ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returning false lets the fragment offer the result to the next component in its list.
        if (requestCode != instanceId) {
            return false
        }
        if (resultCode == Activity.RESULT_OK) {
            inputString = InputStringActivity.extractContent(data)
            updateView()
            dispatchInputChangeEvent()
        }
        return true
    }

    override fun interceptEvent(onlyClearSelected: Boolean): Boolean = true
}
