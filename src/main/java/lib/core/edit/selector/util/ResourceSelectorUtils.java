package lib.core.edit.selector.util;

import android.content.Context;

import java.io.File;

import app.picker.util.MediaFileUtils;

/**
 * The resource selector's file and type mapping, over the media picker's.
 */
public final class ResourceSelectorUtils {
    private ResourceSelectorUtils() {
    }

    /**
     * A new file in the selector's cache folder; type 2 is jpg, 3 webp, 4 mp4, any other png.
     */
    public static File createTempFile(Context context, int type) {
        return MediaFileUtils.createMediaFile(context, type);
    }

    /**
     * The crop output format (2 jpg, 3 webp, else png) of a config's format.
     */
    public static int getOutputFormat(int cropOutputFormat) {
        return MediaFileUtils.toMediaType(cropOutputFormat);
    }

    /**
     * The loader's media type (1 pictures, 2 videos, 3 both) of a config's type bits.
     */
    public static int getLoadType(int type) {
        return MediaFileUtils.toSelectAction(type);
    }
}
