package com.ai.fly.biz.material.edit.localvideoedit;

/**
 * A font that a template's text inputs name: its name, the url it downloads from (empty until the
 * server has answered), the local .ttf path and whether that file is there.
 */
public class FontBean {
    public String name;
    public String url;
    public String path;
    public boolean downloaded;
}
