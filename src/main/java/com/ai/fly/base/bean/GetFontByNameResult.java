package com.ai.fly.base.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One entry of the server's answer to a font-by-name query: code -1 when the server knows no font
 * of that name, else the font's download path.
 */
@Keep
public class GetFontByNameResult implements Serializable {
    public int code;
    public String fontName;
    public String fontPath;
}
