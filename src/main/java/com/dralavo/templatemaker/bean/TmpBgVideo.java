package com.dralavo.templatemaker.bean;

/**
 * One background video of a template-maker category page, as the server lists it: its id, title,
 * length in milliseconds and the address its file is downloaded from. Its collection screen opens
 * on it.
 */
public class TmpBgVideo implements IVideoData {
    private long id;
    private String title;
    private int duration;
    private String url;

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
}
