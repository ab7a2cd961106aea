package feature.template.video.material;

/**
 * Preference keys of the debug switches.
 */
public final class DebugKeys {
    /**
     * Makes a debuggable build play the materials' low-quality video.
     */
    public static final String LOW_VIDEO_SOURCE = "debug_low_video_source";
}
