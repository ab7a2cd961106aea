package app.sdk.main.camera.edit.effect.music;

import com.bi.minivideo.opt.EditPrivate;

/**
 * Keeps the music settings of the video being edited.
 */
public class MusicEditManager {
    private final EditPrivate editPrivate = new EditPrivate();

    public EditPrivate getEditPrivate() {
        return editPrivate;
    }
}
