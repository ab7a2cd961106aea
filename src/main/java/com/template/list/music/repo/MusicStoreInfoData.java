package com.template.list.music.repo;

import java.io.Serializable;

/**
 * One music of the music store.
 */
public class MusicStoreInfoData implements Serializable {

    /** Length in milliseconds. */
    public int musicDuration;
}
