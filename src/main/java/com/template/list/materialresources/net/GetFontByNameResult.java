/*
 * Serializable result of a font lookup, carrying a font id and the download address of the
 * resource.
 */
package com.template.list.materialresources.net;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GetFontByNameResult implements Serializable {
    /**
     * 设计云Id
     */
    public String fontId;
    /**
     * 资源下载地址
     */
    public String cdnUrl;
}
