// Stand-in for the maker's SDK file helper (com.yy.mobile.util.YYFileUtils): reads a text file and checks a path.
package com.yy.mobile.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class YYFileUtils {
    private YYFileUtils() {
    }

    /**
     * The whole file as UTF-8 text.
     */
    public static String readJsonData(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public static boolean isFileExisted(String path) {
        return path != null && new File(path).exists();
    }
}
