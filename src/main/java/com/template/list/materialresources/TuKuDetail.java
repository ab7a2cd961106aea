/*
 * Serializable record of one image entry: its id, category id, original and resized image strings,
 * original width and height, and creation time.
 */
package com.template.list.materialresources;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TuKuDetail implements Serializable {

    public int id;
    public int cateId;
    public String imgOriginal;
    public String imgResize;
    public int imgOriginalWidth;
    public int imgOriginalHeight;
    public String createTime;

    @Deprecated
    public String tag;
    @Deprecated
    public String type;
}
