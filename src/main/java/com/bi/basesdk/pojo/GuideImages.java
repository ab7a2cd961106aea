/*
 * Serializable record of an id, an image string and that image's language string.
 */
package com.bi.basesdk.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GuideImages implements Serializable {
    public int id;
    public String guideImg;
    public String guideLanguage;
}
