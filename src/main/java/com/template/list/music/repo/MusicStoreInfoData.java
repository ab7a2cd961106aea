package com.template.list.music.repo;

import java.io.Serializable;

/**
 * One music of the music store.
 */
public class MusicStoreInfoData implements Serializable {

    public long id;
    public String name;
    public String musicPath;
    public String musicUrl;
    public String imgUrl;
    /** 1 when collected by the user, else 0. */
    public int isCollected;
    /** 2 for a music the user uploaded. */
    public int isLocalMusic;

    /** Length in milliseconds. */
    public int musicDuration;
}
