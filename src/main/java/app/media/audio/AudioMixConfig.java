package app.media.audio;

/**
 * The background music mixed into a video.
 */
public class AudioMixConfig {
    private String musicPath;

    public String getMusicPath() {
        return musicPath;
    }
}
