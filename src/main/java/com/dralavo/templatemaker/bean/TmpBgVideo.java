package com.dralavo.templatemaker.bean;

import com.bi.basesdk.pojo.PreviewVideos;

/**
 * One background video of a template-maker category page, as the server lists it: its id, title,
 * length in milliseconds, cover and the address its file is downloaded from and played. Its collection screen opens
 * on it.
 */
public class TmpBgVideo implements IVideoData {
    private long id;
    private String title;
    private int duration;
    private String url;
    private String cover;

    public long getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String cover() {
        return cover;
    }

    @Override
    public String path() {
        return url;
    }

    /** The server lists no transcoded copies of a background: it plays from its address. */
    @Override
    public PreviewVideos playUrl() {
        return null;
    }
}
