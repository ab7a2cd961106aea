package core.player.ui.preview.base;

/**
 * A screen that plays a template's preview video.
 */
public interface PreviewController {
    boolean isPlaying();

    void startPreview();

    void pausePreview();

    void releasePreview();
}
