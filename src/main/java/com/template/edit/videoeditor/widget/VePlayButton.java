/*
 * Image view whose background selector shows the play or pause state; each constructor calls pause
 * so a new button starts in the paused look.
 */
package com.template.edit.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.template.edit.R;

/**
 * 播放暂停组件
 */

public class VePlayButton extends AppCompatImageView {

    public VePlayButton(Context context) {
        super(context);
        pause();
    }

    public VePlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        pause();
    }

    public VePlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pause();
    }

    /**
     * The paused state shows the play selector, and play() swaps in the pause selector.
     */
    public void pause() {
        setBackgroundResource(R.drawable.ve_video_click_play_selector);
    }

    public void play() {
        setBackgroundResource(R.drawable.ve_video_click_pause_selector);
    }
}
