package lib.core.util.disk;

import app.util3.Md5Utils;
import app.util3.StorageManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text values kept on disk under a key, one file each in the app's "disk_data" cache folder.
 */
public final class DiskCacheStore {
    private static final DiskCacheStore INSTANCE = new DiskCacheStore();

    public static DiskCacheStore getInstance() {
        return INSTANCE;
    }

    /**
     * The value kept under key, or null when there is none or it can't be read.
     */
    public String get(String key) {
        File file = new File(new File(StorageManager.getInstance().getContext().getCacheDir(), "disk_data"),
                Md5Utils.md5Hex(key));
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
