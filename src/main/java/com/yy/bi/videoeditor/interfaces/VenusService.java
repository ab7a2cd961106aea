package com.yy.bi.videoeditor.interfaces;

/**
 * The face and segmentation models that the editor's effects use.
 */
public interface VenusService {

    boolean hasFace(android.graphics.Bitmap bitmap);
}
