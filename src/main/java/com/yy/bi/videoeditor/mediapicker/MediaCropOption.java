package com.yy.bi.videoeditor.mediapicker;

import java.io.Serializable;

/**
 * How the picker crops the medium picked for one slot of a multi-input: aspect, output size, the
 * longest video and an optional mask picture.
 */
public class MediaCropOption implements Serializable {
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public int maxLength;
    public int aspectRatioType;
    public String maskFilePath;
}
