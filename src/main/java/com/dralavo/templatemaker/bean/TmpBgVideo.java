package com.dralavo.templatemaker.bean;

/**
 * One background video of a template-maker category page, as the server lists it: its id and the
 * address its file is downloaded from.
 */
public class TmpBgVideo {
    private long id;
    private String url;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
