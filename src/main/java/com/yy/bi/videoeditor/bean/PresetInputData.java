package com.yy.bi.videoeditor.bean;

import java.io.Serializable;

/**
 * A value handed in from outside the editor (a picture or video shared to the app, a text) that
 * fills the template's first input in advance.
 */
public class PresetInputData implements Serializable {

    /** The preset itself: a file path for a picture or video input, the text for a text input. */
    public String data;
}
