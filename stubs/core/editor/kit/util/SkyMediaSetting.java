// Stand-in for the video engine's media settings (core.editor.kit.util.SkyMediaSetting): the engine
// is not rebuilt, so there is nothing to set up.
package core.editor.kit.util;

public final class SkyMediaSetting {

    private SkyMediaSetting() {
    }

    public static void init() {
    }
}
