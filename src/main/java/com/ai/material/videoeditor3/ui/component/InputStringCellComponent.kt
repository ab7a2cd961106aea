/*
 * Gives the text input a cell layout; clicks, binding and results stay with InputStringComponent.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ai.material.videoeditor3.R

/** The text input as a cell of the grid of inputs. */
class InputStringCellComponent(context: Context, container: ViewGroup) : InputStringComponent(context, container) {

    /**
     * Uses the same ids as the parent's layout, so updateView fills this cell's title and value
     * views the same way.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val rootView = inflater.inflate(R.layout.video_editor_3_input_string_cell, container, false)
        titleView = rootView.findViewById(R.id.title_tv)
        valueView = rootView.findViewById(R.id.value_tv)
        return rootView
    }
}
