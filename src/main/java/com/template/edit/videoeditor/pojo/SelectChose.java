package com.template.edit.videoeditor.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SelectChose implements Serializable {
    /** select size */
    public int length;
    /** select name */
    public String text;
    /** select img url */
    public String img;
    /** select value */
    public String value;
}
