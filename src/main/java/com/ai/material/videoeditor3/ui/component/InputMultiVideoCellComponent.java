/*
 * Renders a multi-video input as one tappable cell. createView inflates the cell layout and caches
 * its views, setClickListeners sends taps on any of them to selectVideos, and showVideoList shows
 * either an add-video placeholder or a center-cropped thumbnail of the first video with a count
 * badge. showPlaceholder restores the empty look without using its bean. createView must run first
 * because the other methods use the cached fields.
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
import com.bumptech.glide.RequestBuilder;
import com.yy.bi.videoeditor.pojo.InputBean;

import java.io.File;
import java.util.ArrayList;

import t.f.a.c_2;

public final class InputMultiVideoCellComponent extends InputMultiVideoComponent {

    public View rootView;
    public ImageView imageView;
    public View shadowView;
    public TextView tipsView;

    public InputMultiVideoCellComponent(@c_2 Context context,
                                        @c_2 ViewGroup container) {
        super(context, container);
    }

    @c_2
    @Override
    public View createView(@c_2 LayoutInflater inflater, @c_2 ViewGroup container) {
        // attachToRoot is false, so the inflated cell is handed back for the caller to attach.
        rootView = inflater.inflate(R.layout.video_editor_3_input_multi_video_cell, container, false);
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
                selectVideos();
            }
        };
        // One listener on the root and every child makes the whole cell a single tap target.
        rootView.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
        shadowView.setOnClickListener(listener);
        tipsView.setOnClickListener(listener);
    }

    @Override
    public void showVideoList(
            @c_2 ArrayList<com.ai.material.videoeditor3.ui.component.bean.VideoData> videoList) {
        // An empty list clears the badge text as well as hiding it, so a stale count cannot
        // reappear.
        if (videoList.isEmpty()) {
            imageView.setImageResource(R.drawable.video_editor_ic_add_video);
            tipsView.setText("");
            tipsView.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        } else {
            tipsView.setText(String.valueOf(videoList.size()));
            tipsView.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            // Only the first entry's file is loaded; centerCrop fills the cell and trims the
            // overflow, e.g. two videos show the first one's image with badge 2.
            RequestBuilder<?> requestBuilder =
                    Glide.with(imageView).load(new File(videoList.get(0).getFilepath())).
                            centerCrop();
            requestBuilder.into(imageView);
        }
    }

    @Override
    public void showPlaceholder(@c_2 InputBean bean) {
        // Unlike the empty branch of showVideoList, this hides the badge without clearing its
        // text.
        imageView.setImageResource(R.drawable.video_editor_ic_add_video);
        shadowView.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
    }
}
