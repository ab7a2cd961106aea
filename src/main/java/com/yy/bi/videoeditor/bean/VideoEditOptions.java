package com.yy.bi.videoeditor.bean;

/**
 * The editor's options for a template; its resources are found under the template's folder.
 */
public class VideoEditOptions {

    /**
     * Joins a resource folder and a resource name with exactly one slash; null when either is
     * null.
     */
    public static String getResAbsolutePath(String pathParam, String resNamePath) {
        if (pathParam == null || resNamePath == null) {
            return null;
        }
        if (pathParam.endsWith("/") && resNamePath.startsWith("/")) {
            return pathParam.substring(0, pathParam.length() - 1) + resNamePath;
        } else if (!pathParam.endsWith("/") && !resNamePath.startsWith("/")) {
            return pathParam + "/" + resNamePath;
        } else {
            return pathParam + resNamePath;
        }
    }
}
