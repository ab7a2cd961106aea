package com.yy.bi.videoeditor.util;

import android.graphics.Bitmap;

import lib.face.detect.model.FaceDetectResult;

/**
 * Plain stand-in: face detection is the video engine's, which is not rebuilt here, so no image has
 * a face in it.
 */
public class FaceDetectUtils {

    /** The faces that a template's face file holds, as JSON; null when it is missing or broken. */
    public static com.ycloud.facedetection.model.FaceDetectResult load(String path) {
        String json = com.yy.bi.videoeditor.utils.FileUtils2.readText(path);
        if (json == null) {
            return null;
        }
        try {
            return new com.google.gson.Gson().fromJson(json, com.ycloud.facedetection.model.FaceDetectResult.class);
        } catch (com.google.gson.JsonParseException e) {
            return null;
        }
    }

    public static FaceDetectResult detectFace(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new FaceDetectResult();
    }
}
