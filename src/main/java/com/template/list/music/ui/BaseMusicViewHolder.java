/*
 * Looks up the four child views of a music row once, in the constructor, so adapters fill the row
 * through getters instead of repeated findViewById calls.
 */
package com.template.list.music.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.template.list.R;

/**
 * A music row of layout_music_item_v2: its duration, name, lyric mark and cover.
 */
public class BaseMusicViewHolder extends RecyclerView.ViewHolder {
    private final TextView durationView;
    private final TextView nameView;
    private final View lyricView;
    private final MusicConverContainerLayout coverLayout;

    public BaseMusicViewHolder(View itemView) {
        super(itemView);
        // Each lookup searches itemView by id; an id absent from the inflated layout leaves that
        // field null, and its getter then returns null.
        durationView = itemView.findViewById(R.id.music_time);
        nameView = itemView.findViewById(R.id.music_name);
        lyricView = itemView.findViewById(R.id.music_lyric);
        coverLayout = itemView.findViewById(R.id.music_cover_container);
    }

    public TextView getDurationView() {
        return durationView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public View getLyricView() {
        return lyricView;
    }

    public MusicConverContainerLayout getCoverLayout() {
        return coverLayout;
    }
}
