package com.yy.bi.videoeditor.mediapicker;

/**
 * A picked song as the editor's media picker hands it back: the music store's pick, with its
 * cut copy in clipPath.
 */
public class MusicBean extends com.template.edit.videoeditor.media.MusicBean {
    public MusicBean(String name, String path, String imgUrl, String lyricUrl) {
        super(name, path, imgUrl, lyricUrl);
    }
}
