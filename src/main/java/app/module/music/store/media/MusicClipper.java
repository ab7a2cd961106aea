package app.module.music.store.media;

import com.bi.musicstore.music.utils.MyMusicCropper;
import com.ycloud.api.process.MediaListener;

/**
 * Cuts a clip out of a track through the store's cropper, reporting to the listener.
 */
public class MusicClipper {
    private final MyMusicCropper cropper = new MyMusicCropper();

    public void setMediaListener(MediaListener listener) {
        cropper.setMediaListener(listener);
    }

    /**
     * @param startS where the clip starts, in seconds (whole seconds are cut)
     * @param durationS the clip's length in seconds
     */
    public void clip(String sourcePath, float startS, int durationS, String outputPath) {
        cropper.startCrop(sourcePath, (int) startS, durationS, outputPath);
    }
}
