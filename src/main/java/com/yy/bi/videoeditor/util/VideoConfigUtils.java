package com.yy.bi.videoeditor.util;

import com.yy.bi.videoeditor.bean.VideoEditBean;
import com.yy.bi.videoeditor.pojo.uiinfo.VideoConfig;
import com.yy.bi.videoeditor.pojo.uiinfo.VideoEffectConfig;

import java.util.List;

/**
 * Reads what kind of video a template's video config describes.
 */
public class VideoConfigUtils {

    /** A merged video wins over a clip list; null when the config has neither. */
    public static VideoEditBean.VideoType getVideoType(VideoConfig config) {
        if (config == null) {
            return null;
        }
        if (config.mergedVideo != null) {
            return VideoEditBean.VideoType.MERGED_VIDEO;
        }
        if (config.videos != null && !config.videos.isEmpty()) {
            return VideoEditBean.VideoType.VIDEO_LIST;
        }
        return null;
    }

    public static List<VideoEffectConfig> getVideoEffectConfigs(VideoConfig config) {
        return config == null ? null : config.videos;
    }
}
