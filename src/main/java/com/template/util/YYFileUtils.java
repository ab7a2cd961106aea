package com.template.util;

/**
 * File name helpers.
 */
public class YYFileUtils {

    /**
     * The extension of a path with its dot, such as ".jpg"; empty when the name has none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot) : "";
    }
}
