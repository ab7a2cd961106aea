package com.yy.bi.videoeditor.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One input of a template, as the template's config file declares it.
 */
public class InputBean implements Serializable {

    @SerializedName("font_name")
    public String fontName;

    @SerializedName("type")
    public String type;

    @SerializedName("id")
    public String id = "";

    /** The input's label above its control. */
    @SerializedName("title")
    public String title = "";

    /** The template's resource that the input's choice changes, beside its {@link #path}. */
    @SerializedName("uiinfo_path")
    public String uiinfoPath = "";

    /** A multiline text is wrapped every this many characters; none when not positive. */
    @SerializedName("auto_wrap_length")
    public int autoWrapLength = -1;

    /** The fewest slots of a multi-input that must be filled. */
    @SerializedName("min_path_count")
    public int minPathCount = 1;

    /** An input that may stay empty. */
    @SerializedName("ignore_valid")
    public boolean ignoreValid = false;

    /** Where in the template's JSON file the typed text goes. */
    @SerializedName("keys")
    public List<Key> keys;

    @SerializedName("hair")
    public String hair;

    @SerializedName("clothes")
    public String clothes;

    @SerializedName("sky")
    public String sky;

    @SerializedName("need_segment_mask")
    public boolean needSegmentMask = false;

    @SerializedName("need_face")
    public boolean needFace;

    @SerializedName("comic")
    public String comic = null;

    @SerializedName("cartoon")
    public String cartoon = null;

    @SerializedName("path")
    public String path = "";

    @SerializedName("width")
    public int width = 0;

    @SerializedName("height")
    public int height = 0;

    @SerializedName("autoScaleFit")
    public boolean autoScaleFit = false;

    @SerializedName("autoScaleType")
    public String autoScaleType = "fillBlur";

    @SerializedName("mask")
    public String mask;

    @SerializedName("maskBg")
    public String maskBg;

    @SerializedName("need_catdog_mask")
    public boolean needCatDogMask = false;

    /** The page of tips for a good photo that the picker shows. */
    @SerializedName("photo_tips_url")
    public String photoTipsUrl;

    /** 1 lets the picker offer the user's avatar from a sign-in. */
    @SerializedName("use_third_avatar")
    public int useThirdAvatar = 0;

    /** The server effect that makes this image input's picture, written to serverPath. */
    @SerializedName("server_style")
    public String serverStyle;

    @SerializedName("server_path")
    public String serverPath;

    @SerializedName("maxLength")
    public int maxLength = 0;

    /**
     * What a text input accepts: "string", "number", "english", "chinese" or "regular:" and a
     * pattern.
     */
    @SerializedName("string_type")
    public String stringType = "string";

    @SerializedName("tips")
    public String tips = "";

    /**
     * 1 lets a text input take several lines.
     */
    @SerializedName("multiline")
    public int multiline = 0;

    @SerializedName("aspectRatioType")
    public int aspectRatioType = 3;

    @SerializedName("show_ad")
    public int showAd = 0;

    @SerializedName("ai_tasks")
    public List<InputMultiBean.AITask> aiTasks = new ArrayList<>();

    @SerializedName("num_of_lock")
    public int numOfLock = 0;

    @SerializedName("server_ai_type")
    public String serverAiType;

    @SerializedName("server_input_cfg")
    public ServerInputCfg serverInputCfg;

    @SerializedName("server_output_cfg")
    public ServerOutputCfg serverOutputCfg;

    @SerializedName("segments")
    public String segmentRelativePath;

    @SerializedName("multi_path")
    public List<InputMultiBean> multiPath = new ArrayList<>();

    /** The path's extension with its dot (".jpg"), or null when the path has none. */
    public String pathExtension() {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? null : path.substring(dot);
    }

    /** The lyric file beside the music: base + path + ".oflrc", the base ending with a separator. */
    public String getMusicLyric(String base) {
        return base + this.path + ".oflrc";
    }

    public List<InputMultiBean> getMultiPath() {
        return multiPath;
    }

    public boolean needFaceDetection = false;

    public boolean isNeedFaceDetection() {
        return needFaceDetection;
    }

    public String selectDataJson = null;

    /** A file of texts, one a line, that a text input picks from at random. */
    @SerializedName("random_text_from_file")
    public String randomTextFromFile = null;

    @SerializedName("dropdown")
    public List<Dropdown> dropdown;

    public boolean needShowAd() {
        return showAd == 1;
    }

    /** True when one of the multi-path inputs needs an ad. */
    public boolean multiPathShowAd() {
        if (multiPath != null) {
            for (InputMultiBean bean : multiPath) {
                if (bean != null && bean.needShowAd()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Only the exact value 1 means locked. */
    public boolean haveNumLock() {
        return numOfLock == 1;
    }

    /**
     * One choice of a text input's drop-down list.
     */
    public static class Dropdown implements Serializable {
        @SerializedName("name")
        public String name;

        /** The files that replace the input's own path, ui info and the template's video. */
        @SerializedName("path")
        public String path;

        @SerializedName("uiinfo_path")
        public String uiinfoPath;

        @SerializedName("video_path")
        public String videoPath;

        @SerializedName("random_text_from_file")
        public String randomTextFromFile = null;
    }

    @SerializedName("multi_camera_info")
    public List<CameraInfo> multiCameraInfo;

    public static class Key implements Serializable {
        @SerializedName("key")
        public String key;
        @SerializedName("replace_value")
        public String replaceValue;
        @SerializedName("start_index")
        public int startIndex;
        @SerializedName("end_index")
        public int endIndex;
    }

    /**
     * One step of a camera input: what EffectRecordFragment records and how.
     */
    public static class CameraInfo implements Serializable {
        /** The effect path that means the recorder's built-in effect. */
        public static final String NORMAL_EFFECT = "NORMAL_EFFECT";

        @SerializedName("effect_path")
        public String effectPath;

        @SerializedName("speed")
        public float speed = 1f;

        @SerializedName("output_path")
        public String outputPath;

        @SerializedName("front_camera")
        public boolean frontCamera = true;

        @SerializedName("switch_camera")
        public boolean switchCamera = true;

        @SerializedName("output_width")
        public int outputWidth;

        @SerializedName("output_height")
        public int outputHeight;

        @SerializedName("background_music")
        public String backgroundMusic;

        @SerializedName("enable_shadow")
        public boolean enableShadow = true;

        @SerializedName("count_down")
        public int countDown = 0;

        /** In seconds. */
        @SerializedName("record_duration")
        public float recordDuration = 0f;

        /** A video (or a GIF made from one) is recorded; otherwise a photo is taken. */
        public boolean isTakeVideo() {
            return outputPath != null && (outputPath.endsWith("mp4") || outputPath.endsWith("gif"));
        }
    }

    /**
     * What an AI task sends its server; copy() gives a task its own.
     */
    public static class ServerInputCfg implements Serializable, Cloneable {
        @SerializedName("params")
        public List<Param> params;

        /**
         * One parameter of the request, naming the AI type that it is for.
         */
        public static class Param implements Serializable, Cloneable {
            @SerializedName("server_ai_type")
            public String serverAiType;
            // "text" sends content, "file" uploads localPath and sends its remoteUrl
            @SerializedName("type")
            public String type;
            @SerializedName("content")
            public String content;
            @SerializedName("local_path")
            public String localPath;
            @SerializedName("remote_url")
            public String remoteUrl;
            // a follow-up task that takes this task's output as its input
            @SerializedName("server_input_cfg")
            public ServerInputCfg serverInputCfg;
            // what was last sent, so a loaded path is not requested again
            public transient boolean hadLoaded;
            public transient String inputFilePath;
            public transient long inputFileSize;
            public transient String inputFileMD5;

            private Param copy() {
                try {
                    return (Param) clone();
                } catch (CloneNotSupportedException e) {
                    throw new IllegalStateException(e);
                }
            }

            public boolean isTextType() {
                return "text".equalsIgnoreCase(type);
            }

            public boolean isFileType() {
                return "file".equalsIgnoreCase(type);
            }
        }

        public ServerInputCfg copy() {
            try {
                ServerInputCfg cfg = (ServerInputCfg) clone();
                if (params != null) {
                    cfg.params = new ArrayList<>(params.size());
                    for (Param p : params) {
                        cfg.params.add(p == null ? null : p.copy());
                    }
                }
                return cfg;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * What an AI task's server answers into; copy() gives a task its own.
     */
    public static class ServerOutputCfg implements Serializable, Cloneable {
        @SerializedName("params")
        public List<Param> params;

        /**
         * One result of the server, by name: text goes into the effect file's keys, a file is
         * downloaded to localPath.
         */
        public static class Param implements Serializable, Cloneable {
            @SerializedName("name")
            public String name;
            @SerializedName("type")
            public String type;
            @SerializedName("content")
            public String content;
            @SerializedName("local_path")
            public String localPath;
            // localPath before a follow-up task pointed it at its own input
            public transient String localPathCopy;
            public transient String remoteUrl;
            @SerializedName("effect_path")
            public String effectPath;
            @SerializedName("keys")
            public List<Key> keys;
            @SerializedName("multiline")
            public int multiline = 0;
            @SerializedName("autoWrapLength")
            public int autoWrapLength = -1;

            private Param copy() {
                try {
                    return (Param) clone();
                } catch (CloneNotSupportedException e) {
                    throw new IllegalStateException(e);
                }
            }

            public boolean isTextType() {
                return "text".equalsIgnoreCase(type);
            }

            public boolean isFileType() {
                return "file".equalsIgnoreCase(type);
            }
        }

        public ServerOutputCfg copy() {
            try {
                ServerOutputCfg cfg = (ServerOutputCfg) clone();
                if (params != null) {
                    cfg.params = new ArrayList<>(params.size());
                    for (Param p : params) {
                        cfg.params.add(p == null ? null : p.copy());
                    }
                }
                return cfg;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
