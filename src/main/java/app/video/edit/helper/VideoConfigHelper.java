/*
 * Holds process-wide media feature flags and reads a JSON video config file to list its segment
 * files or classify it. readJsonFile joins a file's lines into one JSONObject.
 * parseVideoEffectConfig and getVideoType both look inside its videoConfig object and return null
 * or NO_FOUND when the file or that object is absent. Each apply method reads one remote config
 * string and, if it is non-empty, passes it to the shared MediaSettings.
 */
package app.video.edit.helper;

import android.text.TextUtils;

import app.media.config.MediaSettings;
import app.analytics.EventLogger;
import app.util.Info;
import app.util3.FileUtil2;

import com.template.edit.videoeditor.bean.VideoEditBean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.config.manager.AppConfig;

public class VideoConfigHelper {

    public static class PlaceholderHolder {

    }


    /**
     * The static flags start false and are shared by all callers; each setter returns the value it
     * stored.
     */
    public static boolean hardDecodeEnabled = false;
    public static boolean mediaRecorderEnabled = false;
    public static boolean textureUploadEnabled = false;
    public static boolean nativeWindowEnabled = false;

    public static boolean isHardDecodeEnabled() {
        return hardDecodeEnabled;
    }

    public static boolean setHardDecodeEnabled(boolean enabled) {
        return hardDecodeEnabled = enabled;
    }

    public static boolean isMediaRecorderEnabled() {
        return mediaRecorderEnabled;
    }

    public static boolean setMediaRecorderEnabled(boolean mediaRecorderEnabled) {
        return VideoConfigHelper.mediaRecorderEnabled = mediaRecorderEnabled;
    }

    public static boolean isTextureUploadEnabled() {
        return textureUploadEnabled;
    }

    public static boolean setTextureUploadEnabled(boolean textureUploadEnabled) {
        return VideoConfigHelper.textureUploadEnabled = textureUploadEnabled;
    }

    public static boolean isNativeWindowEnabled() {
        return nativeWindowEnabled;
    }

    public static boolean setNativeWindowEnabled(boolean nativeWindowEnabled) {
        return VideoConfigHelper.nativeWindowEnabled = nativeWindowEnabled;
    }

    public static JSONObject readJsonFile(String path) throws Exception {
        // Line breaks are dropped when the lines are joined; the reader closes even if reading or
        // parsing throws.
        try(BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)))){
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return new JSONObject(sb.toString());
        }
    }

    public static List<Info> parseVideoEffectConfig(String videoPath) throws Exception {
        // Returns null both when the file is missing and when there is no non-empty videos array,
        // so callers cannot tell these cases apart from the result.
        if (!FileUtil2.fileExists(videoPath)) {
            return null;
        }

        JSONObject jsonObject = readJsonFile(videoPath);
        JSONObject videoConfigObj = jsonObject.optJSONObject("videoConfig");
        if (videoConfigObj == null) { // 没有videoConfig，直接返回
            return null;
        }

        JSONArray videos = videoConfigObj.optJSONArray("videos");
        if (videos != null && videos.length() > 0) { // 多段视频
            List<Info> infoList = new ArrayList<>();
            for (int i = 0; i < videos.length(); ++i) {
                JSONObject item = videos.optJSONObject(i);
                // Non-object entries are skipped, so the list can be shorter than the videos
                // array.
                if (item == null) {
                    continue;
                }
                Info info = new Info();
                // optString gives an empty string when filePath is missing; such an entry is still
                // added with an empty name, after an event is reported with an empty parameter
                // map.
                info.name = item.optString("filePath");

                long beginTime = item.optLong("beginTime");
                long endTime = item.optLong("endTime");
                boolean audioEnable = item.optBoolean("audioEnable");

                if (TextUtils.isEmpty(info.name)) {
                    Map<String, String> map =  new HashMap<String, String>();
                    EventLogger.getInstance().reportEvent("videoPathEmpty", "getVideoEffectConfig", map);
                }

                infoList.add(info);
            }
            return infoList;
        }

        return null;
    }

    public static VideoEditBean.VideoType getVideoType(String videoPath) throws Exception {
        if (!FileUtil2.fileExists(videoPath)) {
            return VideoEditBean.VideoType.NO_FOUND;
        }

        JSONObject jsonObject = readJsonFile(videoPath);

        JSONObject videoConfigObj = jsonObject.optJSONObject("videoConfig");
        if (videoConfigObj == null) { // 没有videoConfig，直接返回
            return VideoEditBean.VideoType.NO_FOUND;
        }

        // A missing count reads as 0, which rules out VIDEO_LIST even when videos are present.
        int count = videoConfigObj.optInt("count");
        JSONArray transitions =  videoConfigObj.optJSONArray("transitions");
        JSONArray videos = videoConfigObj.optJSONArray("videos");
        JSONObject mergedVideo = videoConfigObj.optJSONObject("mergedVideo");
        String mergedVideoPath = "";
        if (mergedVideo != null) { // 多段视频的合并视频
            mergedVideoPath = mergedVideo.optString("url");
        }
        // Checks run in priority order: a non-empty transitions array first, then a non-empty
        // mergedVideo url, then a positive count with a non-empty videos array. For example, a
        // config with both transitions and a merged url is TRANSITION_VIDEO.
        if (transitions != null && transitions.length() > 0) { // 转场视频
            return VideoEditBean.VideoType.TRANSITION_VIDEO;
        } else  if (mergedVideoPath.length() > 0) {
            return VideoEditBean.VideoType.MERGED_VIDEO;
        } else if (count > 0 && videos != null && videos.length() > 0) { // 多段视频
            return VideoEditBean.VideoType.VIDEO_LIST;
        }
        return VideoEditBean.VideoType.NO_FOUND;
    }

    /**
     * Each apply method reads its own config key with an empty default and leaves MediaSettings
     * untouched when the value is empty.
     */
    public static void applyHardDecodeSetting() {
        String content = AppConfig.INSTANCE.getString("template_basevideoview_hard_decode_setting", "");
        if (!TextUtils.isEmpty(content)) {
            MediaSettings.getInstance().applySettings(content);
        }
    }

    public static void applyMediaRecorderSettings() {
        String content = AppConfig.INSTANCE.getString("media_recorder_settings", "");
        if (!TextUtils.isEmpty(content)) {
            MediaSettings.getInstance().applySettings(content);
        }
    }

    public static void applyUploadTextureSetting() {
        String content = AppConfig.INSTANCE.getString("upload_texture_type", "");
        if (!TextUtils.isEmpty(content)) {
            MediaSettings.getInstance().applySettings(content);
        }
    }

    public static void applyNativeWindowSetting() {
        String content = AppConfig.INSTANCE.getString("use_nativewindow", "");
        if (!TextUtils.isEmpty(content)) {
            MediaSettings.getInstance().applySettings(content);
        }
    }

}
