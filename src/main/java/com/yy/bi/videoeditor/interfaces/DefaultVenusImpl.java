package com.yy.bi.videoeditor.interfaces;

/**
 * The model service when the host gives none: no models are loaded.
 */
public class DefaultVenusImpl implements VenusService {

    /** Without the face model, the platform's face detector looks for one face. */
    @Override
    public boolean hasFace(android.graphics.Bitmap bitmap) {
        android.graphics.Bitmap rgb = bitmap.copy(android.graphics.Bitmap.Config.RGB_565, false);
        // The detector needs an even width.
        android.graphics.Bitmap even = rgb.getWidth() % 2 == 0 ? rgb
                : android.graphics.Bitmap.createBitmap(rgb, 0, 0, rgb.getWidth() - 1, rgb.getHeight());
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[1];
        return new android.media.FaceDetector(even.getWidth(), even.getHeight(), 1).findFaces(even, faces) > 0;
    }

    /** No models are loaded. */
    @Override
    public String[] getModelPaths() {
        return new String[0];
    }

    /** Without the landmark model no landmarks can be written. */
    @Override
    public boolean detectFaceAndSaveLandmarkV2(String imagePath, String landmarkPath) {
        return false;
    }

    // Without the models nothing is made; the callers skip the output.
    @Override
    public CartoonResult fetchCartoon(android.graphics.Bitmap bitmap) {
        return null;
    }

    @Override
    public android.graphics.Bitmap fetchCatDogMask(android.graphics.Bitmap bitmap, boolean fullImage) {
        return null;
    }

    @Override
    public android.graphics.Bitmap fetchSegmentMask(android.graphics.Bitmap bitmap, boolean fullImage) {
        return null;
    }

    @Override
    public android.graphics.Bitmap fetchClothes(android.graphics.Bitmap bitmap) {
        return null;
    }

    @Override
    public android.graphics.Bitmap fetchComic(android.graphics.Bitmap bitmap) {
        return null;
    }

    @Override
    public android.graphics.Bitmap fetchHair(android.graphics.Bitmap bitmap) {
        return null;
    }

    @Override
    public android.graphics.Bitmap fetchSky(android.graphics.Bitmap bitmap) {
        return null;
    }
}
