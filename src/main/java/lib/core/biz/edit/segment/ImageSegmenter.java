package lib.core.biz.edit.segment;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Cuts the subject of a picture out through the video engine's segmentation (a plain stand-in:
 * the engine is not rebuilt, so no mask is made and segment gives null, which callers treat as
 * "nothing found").
 */
public class ImageSegmenter {

    public static class SegmentConfig {
        public final String type;
        public final int width;
        public final int height;

        public SegmentConfig(String type, int width, int height) {
            this.type = type;
            this.width = width;
            this.height = height;
        }
    }

    public final SegmentConfig config;

    private ImageSegmenter(SegmentConfig config) {
        this.config = config;
    }

    public static ImageSegmenter create(Context context, SegmentConfig config) {
        return new ImageSegmenter(config);
    }

    /**
     * @return the subject mask for the bitmap, or null when none is found
     */
    public Bitmap segment(Bitmap bitmap) {
        return null;
    }
}
