// Stand-in for the video engine's editor settings (media.sdk.config.EditorInit): the engine is not
// rebuilt, so it runs in no memory mode (-1), has no resize mode to switch and never asks an export
// to abort.
package media.sdk.config;

public final class EditorInit {
    private EditorInit() {
    }

    public static int getMemoryMode() {
        return -1;
    }

    public static void pauseMemoryMode() {
    }

    public static void resumeMemoryMode() {
    }

    public static void setResizeMode(boolean resize) {
    }

    public static boolean shouldAbortExport() {
        return false;
    }
}
