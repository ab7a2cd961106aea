package app.video.edit.helper;

import app.sdk.api.util.FileUtils;

import java.io.IOException;

/**
 * Unzips a material's zip, failing loudly where nothing could be written.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static void unzip(String zipPath, String targetDir) throws IOException {
        if (FileUtils.unzip(zipPath, targetDir) <= 0) {
            throw new IOException("unzip failed: " + zipPath);
        }
    }
}
