/*
 * Extends MediaBase and adds a null-tolerant check that a file exists.
 */
package app.video.edit.helper;

import com.ycloud.mediarecord.MediaBase;

public class GifExporter  extends MediaBase {

    public static boolean isFileExist(java.io.File file) {
        return file != null && file.exists();
    }
}
