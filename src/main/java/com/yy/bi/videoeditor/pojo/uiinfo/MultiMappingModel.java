package com.yy.bi.videoeditor.pojo.uiinfo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The effect that a template plays when the user gives exactly imageCount pictures and videoCount
 * videos; effectPath is relative to the template's folder.
 */
@Keep
public class MultiMappingModel implements Serializable {
    public int imageCount;
    public int videoCount;
    public String effectPath;
}
