package com.ai.fly.material.home.bean;

import androidx.annotation.Keep;

@Keep
public class MaterialBanner {
    public String text;
    public String img;
    /**
     * Defaults to "" so these stay non-null when JSON leaves them out.
     */
    public String url = "";
    public String id = "";
    /**
     * Comma-separated words that move the banner to the front when the deep link tag is one of them.
     */
    public String keyword;

}
