/*
 * Renders a multi-image input as one tappable cell. createView inflates the cell layout and caches
 * its four views, setClickListeners makes each of them open the image picker, and
 * showSelectedImages switches between an add-image placeholder and a thumbnail with a count badge.
 * createView must run before the other methods, since they use the cached view fields. bindBean
 * ignores its argument and redraws from the inherited selectedImageList.
 */
package com.ai.material.videoeditor3.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.material.videoeditor3.R;
import com.bumptech.glide.Glide;
import com.yy.bi.videoeditor.mediapicker.UriResource;
import com.yy.bi.videoeditor.pojo.InputBean;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import t.f.a.c_2;

public final class InputMultiImageCellComponent extends InputMultiImageComponent {

    public View rootView;
    public ImageView imageView;
    public View shadowView;
    public TextView tipsView;

    public InputMultiImageCellComponent(@c_2 Context context,
                                        @c_2 ViewGroup container) {
        super(context, container);
    }

    @c_2
    @Override
    public View createView(@c_2 LayoutInflater inflater, @c_2 ViewGroup container) {
        // attachToRoot is false, so the cell is returned for the caller to attach rather than
        // being added to container here.
        rootView = inflater.inflate(R.layout.video_editor_3_input_multi_img_cell, container, false);
        imageView = rootView.findViewById(R.id.image_view);
        shadowView = rootView.findViewById(R.id.shadow_view);
        tipsView = rootView.findViewById(R.id.tips_view);
        return rootView;
    }

    @Override
    public void setClickListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // opens the image picker with its default argument
                InputMultiImageComponent.selectImages(InputMultiImageCellComponent.this, null, 1, null);
            }
        };
        // The same listener goes on the root and on every child, so a tap anywhere in the cell
        // opens the picker even if a child consumes its own clicks.
        rootView.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
        shadowView.setOnClickListener(listener);
        tipsView.setOnClickListener(listener);
    }

    @Override
    public void bindBean(@c_2 InputBean bean) {
        showSelectedImages(selectedImageList);
    }

    @Override
    public void showSelectedImages(
            @c_2 List<? extends UriResource> selectImageList) {
        UriResource img = CollectionsKt___CollectionsKt.V(selectImageList);
        // img, its URI or that URI's path may each be null, and any of these leads to the
        // placeholder branch.
        String path = img == null || img.getUri() == null ? null : img.getUri().getPath();
        if (path == null) {
            imageView.setImageResource(R.drawable.video_editor_ic_add_image);
            // Clearing the text and hiding the badge and shadow resets a cell that earlier showed
            // a selection.
            tipsView.setText("");
            tipsView.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        } else {
            Glide.with(imageView).load(new File(path)).into(imageView);
            // The badge counts the whole list while only one image is drawn, e.g. three selected
            // images give the text 3.
            tipsView.setText(String.valueOf(selectImageList.size()));
            tipsView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
        }
    }
}
