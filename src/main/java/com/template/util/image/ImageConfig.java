/*
 * Holds the width and height an image is decoded at, wrapped in an immutable ImagePrecision.
 */
package com.template.util.image;

/**
 * The size that an image is decoded at.
 */
public class ImageConfig {

    /**
     * A single shared instance, which fullImageConfig returns on every call. Its fields are final.
     */
    private static final ImageConfig FULL_IMAGE_CONFIG = new ImageConfig(1080, 1920);

    private final ImagePrecision mImagePrecision;

    public ImageConfig(int width, int height) {
        mImagePrecision = new ImagePrecision(width, height);
    }

    /**
     * A full-screen image.
     */
    public static ImageConfig fullImageConfig() {
        return FULL_IMAGE_CONFIG;
    }

    public ImagePrecision getImagePrecision() {
        return mImagePrecision;
    }

    public static class ImagePrecision {
        private final int mWidth;
        private final int mHeight;

        public ImagePrecision(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
