/*
 * Shows a tappable cell that lets the user pick an input video or image and then previews it.
 * createView inflates the layout and hides the shadow and tips overlays; setupView attaches one
 * click handler; updateUI reveals the overlays and loads a thumbnail. Because createView assigns
 * the lateinit views, it must run before setupView and updateUI.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ai.material.videoeditor3.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import video.editor.util.VideoFrameExtractor
import com.yy.bi.videoeditor.utils.ClickUtils as ClickUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class InputVideoExCellComponent(context: Context, container: ViewGroup) : InputVideoExComponent(context, container) {
    private lateinit var rootView: View
    internal lateinit var imageView: ImageView
    private lateinit var shadowView: View
    private lateinit var tipsView: View

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.video_editor_3_input_video_cell, container, false)
        // The non-null assertions throw if the inflated layout lacks any of these ids.
        imageView = rootView.findViewById(R.id.image_view)!!
        shadowView = rootView.findViewById(R.id.shadow_view)!!
        tipsView = rootView.findViewById(R.id.tips_view)!!
        shadowView.visibility = View.GONE
        tipsView.visibility = View.GONE
        return rootView
    }

    override fun setupView() {
        val listener = View.OnClickListener {
            // Ignore clicks that follow the previous one too quickly
            if(!ClickUtil.isFastClick(500)) {
                // Once inputVideoData is set, a tap opens the popup menu anchored on the image
                // instead of the picker.
                if(inputVideoData != null) {
                    showPopupMenu(imageView)
                } else {
                    startMediaPicker()
                }
            }
        }
        // The same listener goes on the root and all three child views, so a tap anywhere in the
        // cell acts the same.
        rootView.setOnClickListener(listener)
        imageView.setOnClickListener(listener)
        shadowView.setOnClickListener(listener)
        tipsView.setOnClickListener(listener)
    }

    override fun updateUI(isVideo: Boolean, filepath: String) {
        shadowView.visibility = View.VISIBLE
        tipsView.visibility = View.VISIBLE
        if(isVideo) {
            // Frame extraction runs on the IO dispatcher, and Glide is called back on Main. If no
            // frame is returned, the image is left unchanged although the overlays are already
            // visible.
            lifecycleScope.launch(Dispatchers.IO) {
                val frameBitmap = VideoFrameExtractor.getVideoFrameBitmap(filepath)
                if(frameBitmap != null) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        Glide.with(imageView)
                            .load(frameBitmap)
                            .into(imageView)
                    }
                }
            }
        } else {
            // Disk and memory caching are turned off for this file.
            Glide.with(imageView)
                .load(File(filepath))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView)
        }
    }
}
