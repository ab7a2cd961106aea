/*
 * An image input laid out as a single cell: an empty cell shows the add-image icon, and a cell
 * with a picture shows it cropped to fill, with a shadow and tips overlay on top. All four views
 * share one click listener, which calls launchImagePicker when imageUri is null and clearImage
 * otherwise. Picking and clearing are inherited from InputImageComponent; this class supplies the
 * layout and setPreviewImage.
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
import com.yy.bi.videoeditor.utils.ClickUtils
import java.io.File

open class InputImageCellComponent(context: Context, container: ViewGroup) : InputImageComponent(context, container) {

    /**
     * These are lateinit without initializers, so the values createView assigns during the base
     * constructor survive this subclass's own initialization.
     */
    private lateinit var rootView: View
    private lateinit var imageView: ImageView
    private lateinit var shadowView: View
    private lateinit var tipsView: View

    override fun bindViews() {
        val listener = View.OnClickListener {
            // Clicks that ClickUtils.isFastClick(500) flags are ignored.
            if (ClickUtils.isFastClick(500)) {
                return@OnClickListener
            }
            if (imageUri == null) {
                launchImagePicker()
            } else {
                // componentView is the rootView that createView returned, so only the root loses
                // its listener here; the image, shadow and tips views keep theirs.
                componentView.setOnClickListener(null)
                clearImage(imageView)
            }
        }
        rootView.setOnClickListener(listener)
        imageView.setOnClickListener(listener)
        shadowView.setOnClickListener(listener)
        tipsView.setOnClickListener(listener)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.video_editor_3_input_image_cell, container, false)
        // The non-null assertions fail at construction if the layout lacks one of these ids.
        imageView = rootView.findViewById(R.id.image_view)!!
        shadowView = rootView.findViewById(R.id.shadow_view)!!
        tipsView = rootView.findViewById(R.id.tips_view)!!
        // Starts the cell in its empty state before any image is known.
        setPreviewImage(null)
        return rootView
    }

    override fun setPreviewImage(file: File?) {
        if (file != null && file.exists()) {
            shadowView.setVisibility(View.VISIBLE)
            tipsView.setVisibility(View.VISIBLE)
            // Both caches are skipped, so a file rewritten at the same path is decoded again
            // rather than served from Glide's cache.
            Glide.with(imageView)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .centerCrop()
                .into(imageView)
        } else {
            // A null or missing file shows the add-image icon and hides the overlay.
            imageView.setImageResource(R.drawable.video_editor_ic_add_image)
            shadowView.setVisibility(View.GONE)
            tipsView.setVisibility(View.GONE)
        }
    }
}
