/*
 * Defines the local music directory as a fixed path below StoragePaths.ROOT_DIR.
 */
package music.localpaths;

import app.util3.StoragePaths;

import java.io.File;

public class LocalMusicPaths {
    public static final String LOCAL_MUSIC_DIR = StoragePaths.ROOT_DIR + File.separator + "fd" + File.separator + "LocalMusicPaths";
}
