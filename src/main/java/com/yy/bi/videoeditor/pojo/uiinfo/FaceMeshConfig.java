package com.yy.bi.videoeditor.pojo.uiinfo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A face-mesh template's avatar: its picture, its model and where the effect writes its output,
 * each relative to the template's folder.
 */
@Keep
public class FaceMeshConfig implements Serializable {
    public String avatarImagePath = "";
    public String avatarModelPath = "";
    public String avatarOutputFile = "";
}
