/*
 * Compact cell form of the multi-image input: one thumbnail, a shadow overlay and a count badge,
 * where a tap anywhere on the cell calls the inherited chooseImages. createView fills the lateinit
 * views that bindViews, onBeanBound and refreshImages all use, so those throw if they run before
 * it. refreshImages is the one place that switches the cell between its empty and filled looks.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ai.material.videoeditor3.R
import com.bumptech.glide.Glide
import com.yy.bi.videoeditor.mediapicker.UriResource
import com.yy.bi.videoeditor.pojo.InputBean
import java.io.File

class InputMultiImageCellComponent(context: Context, container: ViewGroup) : InputMultiImageComponent(context, container) {

    /**
     * Shows only the first image and the total count; e.g. three selected images show the first
     * one with a badge of "3". If the first resource has no uri or path, the cell falls back to
     * the empty state even when others exist.
     */
    override fun refreshImages(selectImageList: List<UriResource>) {
        val firstImg = selectImageList.firstOrNull()?.uri?.path
        if (firstImg == null) {
            imageView.setImageResource(R.drawable.video_editor_ic_add_image)
            tipsView.text = ""
            tipsView.visibility = View.GONE
            shadowView.visibility = View.GONE
        } else {
            Glide.with(imageView)
                .load(File(firstImg))
                .into(imageView)
            tipsView.text = selectImageList.size.toString()
            tipsView.visibility = View.VISIBLE
            shadowView.visibility = View.VISIBLE
        }
    }


    /**
     * Draws the current selection from resultResources whenever a bean is bound.
     */
    override fun onBeanBound(bean: InputBean) {
        refreshImages(this.resultResources)
    }

    /**
     * One shared listener on all four views, so a tap on the overlay or badge opens the chooser
     * too.
     */
    override fun bindViews() {
        val listener = View.OnClickListener {
            chooseImages()
        }
        rootView.setOnClickListener(listener)
        imageView.setOnClickListener(listener)
        shadowView.setOnClickListener(listener)
        tipsView.setOnClickListener(listener)
    }

    lateinit var rootView: View
    lateinit var imageView: ImageView
    lateinit var shadowView: View
    lateinit var tipsView: TextView
    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.video_editor_3_input_multi_img_cell, container, false)
        imageView = rootView.findViewById(R.id.image_view)!!
        shadowView = rootView.findViewById(R.id.shadow_view)!!
        tipsView = rootView.findViewById(R.id.tips_view)!!
        return rootView
    }
}
