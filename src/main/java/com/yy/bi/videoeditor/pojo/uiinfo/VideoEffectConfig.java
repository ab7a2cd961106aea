package com.yy.bi.videoeditor.pojo.uiinfo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One clip of a template's video list; filePath is relative to the template's folder.
 */
@Keep
public class VideoEffectConfig implements Serializable {
    public String filePath;

    /** Whether the clip's own sound plays in the template. */
    public boolean audioEnable;

    /** filePath under the name that the recorder reads and sets. */
    public String getVideoPath() {
        return filePath;
    }

    public void setVideoPath(String videoPath) {
        filePath = videoPath;
    }
}
