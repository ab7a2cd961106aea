/*
 * Pairs a target width and height with a Bitmap.Config. Each is wrapped in its own small immutable
 * holder, Size and PixelFormat, which the constructor sets once and the getters read.
 */
package app.image;

import android.graphics.Bitmap;

/**
 * The size and pixel format that an image is decoded and cached at.
 */
public class ImageConfig {
    private final Size size;
    private final PixelFormat pixelFormat;

    /**
     * Nothing is checked, so zero, negative or null values are stored unchanged.
     */
    public ImageConfig(int width, int height, Bitmap.Config config) {
        size = new Size(width, height);
        pixelFormat = new PixelFormat(config);
    }

    public Size getSize() {
        return size;
    }

    public PixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class PixelFormat {
        private final Bitmap.Config config;

        public PixelFormat(Bitmap.Config config) {
            this.config = config;
        }

        public Bitmap.Config getConfig() {
            return config;
        }
    }
}
