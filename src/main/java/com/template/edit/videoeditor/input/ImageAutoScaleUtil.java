package com.template.edit.videoeditor.input;

/**
 * How an input image is fitted into the template's frame.
 */
public final class ImageAutoScaleUtil {
    private ImageAutoScaleUtil() {
    }

    public enum FILL_MODE {
        FIT_CENTER,
        FIT_TOP,
        FIT_BOTTOM,
        FIT_CENTER_WHITE,
        FIT_TOP_WHITE,
        FIT_BOTTOM_WHITE,
        FILL_BLUR,
        FILL_CENTER,
        FILL_FACE
    }
}
