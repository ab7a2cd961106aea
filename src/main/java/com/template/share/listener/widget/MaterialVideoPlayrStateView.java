/*
 * Image view whose background switches between two selector drawables: pause() sets
 * video_click_play_selector and play() sets video_click_pause_selector. Only the background
 * changes; any image drawable set on the view is left as is, and no state is stored, so the last
 * call decides what is shown.
 */
package com.template.share.listener.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaterialVideoPlayrStateView extends AppCompatImageView {


    public MaterialVideoPlayrStateView(Context context) {
        super(context);
    }

    public MaterialVideoPlayrStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialVideoPlayrStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void pause() {
        setBackgroundResource(com.template.share.R.drawable.video_click_play_selector);
    }

    public void play() {
        setBackgroundResource(com.template.share.R.drawable.video_click_pause_selector);
    }
}
