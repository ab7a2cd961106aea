package com.bi.minivideo.opt;

/**
 * The editor's own settings of one video: its music and how loud it and the original sound play,
 * and what its export takes: the owner, the filter config, the magic sound and the watermark flag.
 */
public class EditPrivate {
    public String musicName;
    public float mVideoRate = 1f;
    public float mMusicRate = 1f;
    public String owner = "";
    public String filter = "";
    public String magicSound = "";
    public int watermark;
}
