package com.yy.bi.videoeditor.bean;

/**
 * The options of a template edit; here the joining of a template's resource paths.
 */
public class VideoEditOptions {

    /**
     * Joins a resource name to the resource folder with exactly one slash between them; null when
     * either is null.
     */
    public static String getResAbsolutePath(String pathParam, String resNamePath) {
        if (pathParam == null || resNamePath == null) {
            return null;
        }
        boolean slashEnd = pathParam.endsWith("/");
        boolean slashStart = resNamePath.startsWith("/");
        if (slashEnd && slashStart) {
            return pathParam + resNamePath.substring(1);
        }
        if (slashEnd || slashStart) {
            return pathParam + resNamePath;
        }
        return pathParam + "/" + resNamePath;
    }
}
