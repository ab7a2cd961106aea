/*
 * Gives the lyric input a cell layout in place of its own view.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ai.material.videoeditor3.R

/** The lyric input as a cell of the grid of inputs. */
class InputLyricStringCellComponent(context: Context, container: ViewGroup) : InputLyricStringComponent(context, container) {

    /**
     * Fills rootView, titleView and valueView from the cell layout's ids. The view is inflated
     * without being attached, and it is returned for the caller to add.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.video_editor_3_input_lyric_cell, container, false)
        rootView = view
        titleView = view.findViewById(R.id.title_tv)
        valueView = view.findViewById(R.id.value_et)
        return view
    }
}
