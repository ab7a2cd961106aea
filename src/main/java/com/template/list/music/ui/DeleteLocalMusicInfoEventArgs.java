/*
 * A SlyMessage event that carries one MusicStoreInfoData, given to the constructor and kept in a
 * public field that callers can reassign.
 */
package com.template.list.music.ui;

import com.template.list.music.repo.MusicStoreInfoData;

import tv.athena.core.sly.SlyMessage;

public class DeleteLocalMusicInfoEventArgs implements SlyMessage {
    public MusicStoreInfoData musicStoreInfoData;

    public DeleteLocalMusicInfoEventArgs(MusicStoreInfoData musicStoreInfoData) {
        this.musicStoreInfoData = musicStoreInfoData;
    }
}
