package com.yy.bi.videoeditor.util;

import android.graphics.Bitmap;

import lib.face.detect.model.FaceDetectResult;

/**
 * Plain stand-in: face detection is the video engine's, which is not rebuilt here, so no image has
 * a face in it.
 */
public class FaceDetectUtils {

    public static FaceDetectResult detectFace(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new FaceDetectResult();
    }
}
