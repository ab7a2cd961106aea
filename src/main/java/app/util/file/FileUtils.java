package app.util.file;

import android.text.TextUtils;

import java.io.File;

/** File checks of the editor's inputs. */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
