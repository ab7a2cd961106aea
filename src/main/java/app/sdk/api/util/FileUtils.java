package app.sdk.api.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File writes of the SDK.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Writes the bytes to the file, appending or replacing it, and creates its folders first when
     * asked; returns false when the write fails.
     */
    public static boolean writeBytes(File file, byte[] bytes, boolean append, boolean createParent) {
        File parent = file.getParentFile();
        if (createParent && parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
