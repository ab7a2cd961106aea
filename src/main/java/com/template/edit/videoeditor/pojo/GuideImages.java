/*
 * Kept data holder that pairs a guide image with its language and a numeric id.
 */
package com.template.edit.videoeditor.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GuideImages implements Serializable {
    public String guideLanguage;
    public String guideImg;
    public int id;
}
