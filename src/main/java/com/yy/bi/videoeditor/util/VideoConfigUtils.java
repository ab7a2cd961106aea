package com.yy.bi.videoeditor.util;

import com.yy.bi.videoeditor.bean.VideoEditBean;
import com.yy.bi.videoeditor.pojo.uiinfo.VideoConfig;
import com.yy.bi.videoeditor.pojo.uiinfo.VideoEffectConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** The JSON object that the file holds; throws when it can't be read or parsed. */
    public static JSONObject readJson(String path) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    public static List<VideoEffectConfig> getVideoEffectConfigs(VideoConfig config) {
        return config == null ? null : config.videos;
    }
}
