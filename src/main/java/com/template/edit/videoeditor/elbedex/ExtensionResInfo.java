/*
 * Serializable record of a resource's save path, URL and type string, with three string constants
 * declared beside those fields.
 */
package com.template.edit.videoeditor.elbedex;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ExtensionResInfo implements Serializable {
    public final static String ExtensionResInfo_ASSECTS = "assets";
    public final static String ExtensionResInfo_WEB = "web";
    public final static String ExtensionResInfo_VIDEODTO = "VideoDto";
    public String savePath;
    public String url;
    public String type;
}
