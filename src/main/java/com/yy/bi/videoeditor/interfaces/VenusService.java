package com.yy.bi.videoeditor.interfaces;

/**
 * The face and segmentation models that the editor's effects use.
 */
public interface VenusService {

    boolean hasFace(android.graphics.Bitmap bitmap);

    /** The paths of the face models that the engine's face effects load. */
    String[] getModelPaths();

    /** Finds the face in the picture at imagePath and writes its landmarks to landmarkPath; false when none. */
    boolean detectFaceAndSaveLandmarkV2(String imagePath, String landmarkPath);

    CartoonResult fetchCartoon(android.graphics.Bitmap bitmap);

    android.graphics.Bitmap fetchCatDogMask(android.graphics.Bitmap bitmap, boolean fullImage);

    android.graphics.Bitmap fetchSegmentMask(android.graphics.Bitmap bitmap, boolean fullImage);

    android.graphics.Bitmap fetchClothes(android.graphics.Bitmap bitmap);

    android.graphics.Bitmap fetchComic(android.graphics.Bitmap bitmap);

    android.graphics.Bitmap fetchHair(android.graphics.Bitmap bitmap);

    android.graphics.Bitmap fetchSky(android.graphics.Bitmap bitmap);

    /** A cartoon made of a picture: code 0 with the bitmap, or another code with its message. */
    class CartoonResult {
        public int code;
        public android.graphics.Bitmap bitmap;
        public String message;
    }
}
