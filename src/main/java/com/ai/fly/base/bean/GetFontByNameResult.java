package com.ai.fly.base.bean;

import java.io.Serializable;

/**
 * One font of the server's font-by-name answer, in the order the names were asked: code -1 when
 * the server has no such font, else the font's name and the address its file downloads from.
 */
public class GetFontByNameResult implements Serializable {
    public int code;
    public String fontName;
    public String fontPath;
}
