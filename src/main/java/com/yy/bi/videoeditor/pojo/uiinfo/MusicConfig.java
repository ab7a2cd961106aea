package com.yy.bi.videoeditor.pojo.uiinfo;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * The sound effects that a template plays over its video.
 */
@Keep
public class MusicConfig implements Serializable {
    public List<MusicEffectConfig> musics;

    /** One sound file, relative to the template's folder, from beginTime (ms) at its volume. */
    @Keep
    public static class MusicEffectConfig implements Serializable {
        public String name;
        public int beginTime;
        public float volume = 1f;
    }
}
