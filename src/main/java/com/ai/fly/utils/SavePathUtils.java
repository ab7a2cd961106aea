package com.ai.fly.utils;

import app.util3.StorageManager;

/**
 * Where the app saves the videos that it keeps in the gallery.
 */
public final class SavePathUtils {

    private SavePathUtils() {
    }

    /** The camera folder, with its trailing separator. */
    public static String getSaveDir() {
        return StorageManager.getInstance().getSaveDir();
    }

    public static String newVideoFileName() {
        return StorageManager.newVideoFileName();
    }
}
