/*
 * Compact cell form of the multi-video input: a thumbnail, a shadow overlay and a count badge,
 * where a tap on any of them calls the inherited openMediaPicker. createView fills the lateinit
 * views, which bindViews, bindTitle and refreshVideoList need first. The cell has no title text,
 * so bindTitle only puts it in its empty look. refreshVideoList then switches between that look
 * and a filled one.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.component.bean.VideoData
import com.bumptech.glide.Glide
import com.yy.bi.videoeditor.pojo.InputBean
import java.io.File
import java.util.ArrayList

class InputMultiVideoCellComponent(context: Context, container: ViewGroup) : InputMultiVideoComponent(context, container) {

    override fun bindViews() {
        val listener = View.OnClickListener {
            openMediaPicker()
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
        rootView = inflater.inflate(R.layout.video_editor_3_input_multi_video_cell, container, false)
        imageView = rootView.findViewById(R.id.image_view)!!
        shadowView = rootView.findViewById(R.id.shadow_view)!!
        tipsView = rootView.findViewById(R.id.tips_view)!!
        return rootView
    }

    /**
     * Same empty look as an empty list in refreshVideoList, except tipsView's text is left as it
     * is.
     */
    override fun bindTitle(bean: InputBean) {
        // 设置标题，这里是图片
        imageView.setImageResource(R.drawable.video_editor_ic_add_video)
        shadowView.visibility = View.GONE
        tipsView.visibility = View.GONE
    }

    /**
     * With videos, the first file's path is loaded center-cropped and the badge shows the count;
     * e.g. two videos show the first with "2". An empty list restores the add-video icon and hides
     * and clears the badge.
     */
    override fun refreshVideoList(videoList: ArrayList<VideoData>) {
        if (videoList.isEmpty()) {
            imageView.setImageResource(R.drawable.video_editor_ic_add_video)
            shadowView.visibility = View.GONE
            tipsView.visibility = View.GONE
            tipsView.text = ""
        } else {
            tipsView.visibility = View.VISIBLE
            tipsView.text = videoList.size.toString()
            shadowView.visibility = View.VISIBLE
            Glide.with(imageView)
                .load(File(videoList[0].filepath))
                .centerCrop()
                .into(imageView)
        }
    }
}
