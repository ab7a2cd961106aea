package com.bi.minivideo.opt;

/**
 * The editor's own settings of one video: its music and how loud it and the original sound play.
 */
public class EditPrivate {
    public String musicName;
    public float mVideoRate = 1f;
    public float mMusicRate = 1f;
}
