/*
 * Describes one user input slot of a template, filled by Gson from snake_case keys. Its type is
 * compared against the TYPE_* constants, and string inputs against the ST_* constants. Nested
 * Dropdown, Key, ImageEffect and CameraInfo lists carry extra settings for each type. Older single
 * or string-list fields are turned into the newer list forms lazily. getMultiPath wraps each
 * multi_path string, and getMultiVenusSegment wraps venusSegment, both by appending to the held
 * lists, so callers should read those lists through the getters. The music helpers build sidecar
 * file names by putting a directory in front of path.
 */
package com.template.edit.videoeditor.pojo;

import com.google.gson.annotations.SerializedName;
import com.template.util.FileUtil;
import com.template.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InputBean implements Serializable, Cloneable {
    @SerializedName("id")
    public String id = "";
    @SerializedName("multi_dir")
    public String multiDir = "";
    @SerializedName("type")
    public String type = "";
    @SerializedName("group")
    public String group;
    @SerializedName("auto_segmenting")  //处理是否抠图
    public boolean autoSegmenting = false;
    /**
     * 输入图片的路径
     */
    @SerializedName("path")
    public String path = "";
    /**
     * Older form, read from the multi_path key; getMultiPath converts these strings into multiPath
     * entries.
     */
    @SerializedName("multi_path")
    public List<String> oldMultiPath = new ArrayList<>(); //老版本多选Id
    public List<InputMultiBean> multiPath = new ArrayList<>();
    @SerializedName("min_path_count")
    public int minPathCount = 1;//multi_path限制
    /**
     * image_effect 的配置文件，如选择“示例1”
     */
    @SerializedName("uiinfo_path")
    public String uiinfoPath = "";

    @SerializedName("model")
    public List<String> webModel = new ArrayList<>();

    /**
     * Each tts number stays -1 when its key is missing from the data, which keeps it apart from a
     * real 0.
     */
    @SerializedName("tts_volume")
    public int ttsVolume = -1;
    @SerializedName("tts_speed")
    public int ttsSpeed = -1;
    @SerializedName("tts_pit")
    public int ttsPit = -1;

    @SerializedName("tts_path")
    public String ttsPath;
    @SerializedName("tts_name")
    public String ttsName;  // tts音色名称

    @SerializedName("max_length")
    public int maxLength = 0;

    @SerializedName("random_text_from_file")
    public String randomTextFromFile = null;


    @SerializedName("title")
    public String title = "";

    @SerializedName("tips")
    public String tips = "";

    @SerializedName("width")
    public int width = 0;

    @SerializedName("height")
    public int height = 0;

    /**
     * Paired with venusSegment: getMultiVenusSegment copies both, together with skyOfanim, into
     * one InputVenusBean when the list form is empty.
     */
    @SerializedName("venus_segment_type")
    public String venusSegmentType = "background";

    @SerializedName("venus_segment")
    public String venusSegment;

    /**
     * Newer list form of the segmentation settings; read it through getMultiVenusSegment so that
     * the single-field form is folded in.
     */
    @SerializedName("multi_venus_segment")
    public List<InputVenusBean> multiVenusSegment = new ArrayList<>();

    @SerializedName("ignore_valid")
    public boolean ignoreValid = false;

    @SerializedName("origin_path")
    public String originPath = "";

    @SerializedName("sky_ofanim")
    public String skyOfanim;

    /**
     * Expected values of type; the multi_* values go with the list fields multiPath and
     * multiCameraInfo.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_EFFECT = "effect";
    public static final String TYPE_MUSIC = "music";
    public static final String TYPE_STRING = "string";
    public static final String TYPE_MULTI_VIDEO = "multi_video";
    public static final String TYPE_MULTI_IMAGE = "multi_image";
    public static final String TYPE_RESOURCE = "resource";
    public static final String TYPE_LYRIC_STRING = "lyric";
    public static final String TYPE_CAMERA = "camera";

    public static final String TYPE_SMART_VIDEO = "smart_video";
    public static final String TYPE_SEGMENT_IMAGE = "segment_image";

    public static final String TYPE_FULL_CAMERA = "full_camera";

    public static final String TYPE_AI_IMAGE = "ai_image";


    public static final String TYPE_OPEN_CAMERA = "open_camera";

    @SerializedName("string_type")
    public String stringType = "string";

    public static final String ST_REGULAR = "regular";
    public static final String ST_DATE = "date";
    public static final String ST_TIME = "time";
    public static final String ST_CHINESE = "chinese";  // 汉字，含繁体简体
    public static final String ST_ENGLISH = "english";   // 英文+适当的标点符号
    public static final String ST_NUMBER = "number";   // 数字


    @SerializedName("aspectRatioType")
    public int aspectRatioType = 3;//1 原图比例，2 1:1 ,3 3:4,4 竖屏比例

    @SerializedName("multiline")
    public int multiline = 0;//0 关闭多行，1 打开多行

    @SerializedName("auto_wrap_length")
    public int autoWraoLength = -1;//自动换行长度

    @SerializedName("auto_scale_fit")
    public boolean autoScaleFit = false;
    @SerializedName("auto_scale_type")
    public String autoScaleType = "fillBlur";

    @SerializedName("auto_transition")
    public boolean autoTransition = false;

    @SerializedName("font_path")
    public String fontPath;

    @SerializedName("font_name")
    public String fontName;

    @SerializedName("maskBg")
    public String maskBg;
    @SerializedName("mask")
    public String mask;
    @SerializedName("need_face")
    public boolean needFace = false;


    /**
     * 是否需要全保留face检测
     */
    @SerializedName("need_full_face")
    public boolean needFullFace = false;

    /**
     * Not tied to any data key; holds whatever Serializable value a caller stores for this input,
     * and is null until then.
     */
    public Serializable selectData = null;

    /**
     * 是否需要面部遮罩
     */
    @SerializedName("face_fill_mask")
    public boolean isFaceFillMask = false;

    /**
     * Values for multiline.
     */
    public static final int MULTILINE_OFF = 0;
    public static final int MULTILINE_ON = 1;

    public static final String VENUS_SKY = "sky";


    /**
     * One choice in a dropdown input; each choice can point to its own path, UI info file, video
     * and random-text file.
     */
    public static class Dropdown implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("path")
        public String path;

        @SerializedName("random_text_from_file")
        public String randomTextFromFile = null;
        @SerializedName("uiinfo_path")
        public String uiinfoPath;
        @SerializedName("video_path")
        public String videoPath;
    }

    public static class Key implements Serializable {
        @SerializedName("key")
        public String key; //可以是属于，也可以是转场
        @SerializedName("replace_value")
        public String replaceValue;
        @SerializedName("start_index")
        public int startIndex;
        @SerializedName("end_index")
        public int endIndex;
    }

    public static class ImageEffect implements Serializable {
        @SerializedName("effect_path")
        public String effectPath;
        @SerializedName("background_path")
        public String backgroundPath;
        @SerializedName("locus_keyframe")
        public String locusKeyframe;
        @SerializedName("image_path")
        public String imagePath;
    }

    /**
     * Settings for one camera capture step in multiCameraInfo; isTakeVideo chooses between video
     * and still capture from how the output path ends.
     */
    public static class CameraInfo implements Serializable {
        public static final String NORMAL_EFFECT = "NORMAL_EFFECT";
        @SerializedName("effect_path")
        public String effectPath;//范例路径
        @SerializedName("speed")
        public float speed = 1f;//速度
        @SerializedName("output_path")
        public String outputPath; //输出路径
        @SerializedName("front_camera")
        public boolean frontCamera = true; //是否是前置摄像头
        @SerializedName("switch_camera")
        public boolean switchCamera = true; //是否能切换相机
        @SerializedName("need_alpha")
        public boolean needAlpha;//是否需要透明通道
        @SerializedName("preview_padding")
        public int previewPadding;//预览时底部距离

        @SerializedName("output_width")
        public int outputWidth;

        @SerializedName("output_height")
        public int outputHeight;

        @SerializedName("background_music")
        public String backgroundMusic; // tip 背景音乐

        @SerializedName("enable_shadow")
        public boolean enableShadow = true; // 是否显示辅助线

        @SerializedName("count_down")
        public int countDown = 0; // 相机的倒计时

        @SerializedName("record_duration")
        public int recordDuration = 0; // 视频录制时长

        @SerializedName("face_detect")
        public boolean faceDetect = true;

        @SerializedName("mask")
        public String mask; // 相机的遮罩

        public boolean isTakeVideo() {
            // Judges by the ending alone, case-sensitively: "out.mp4" and "a.gif" give true, while
            // "shot.jpg", "A.MP4" and a null outputPath give false.
            return outputPath != null && (outputPath.endsWith("mp4") || outputPath.endsWith("gif"));
        }
    }

    @SerializedName("dropdown")
    public List<Dropdown> dropdown;
    @SerializedName("multi_camera_info")
    public List<CameraInfo> multiCameraInfo;
    @SerializedName("keys")
    public List<Key> keys;
    @SerializedName("image_effect")
    public List<ImageEffect> imageEffect;

    public String getMusicLyric(String path) {
        // Joins by plain concatenation with no separator, so the directory argument must end with
        // one: "/a/" and path "song" give "/a/song.oflrc".
        return path + this.path + ".oflrc";
    }

    public String getMusicSegmentFilePath(String path) {
        // Built the same way as getMusicLyric but with a .segments ending, so it comes from path
        // and not from segmentRelativePath.
        return (path + this.path + ".segments");
    }

    public boolean hasMusicLyric(String path) {
        // True only when the file named by getMusicLyric for this directory exists, as reported by
        // FileUtil.
        return FileUtil.isFileExist(getMusicLyric(path));
    }


    public List<InputMultiBean> getMultiPath() {
        // Converts the older entries only while multiPath is empty, appending to it, so later
        // calls return the same filled list without adding duplicates.
        if (multiPath.size() <= 0 && oldMultiPath.size() >= 0) {
            for (String mPath : oldMultiPath) {
                // Each string becomes an entry with size 0x0, no auto scale, the fillBlur scale
                // type (null is passed), no face need, an empty mask, max length 0, aspect type 3
                // and an empty segment list.
                multiPath.add(new InputMultiBean(mPath, 0, 0, false, null, false, "", 0, 3, new ArrayList<>()));
            }
        }
        return multiPath;
    }

    public List<InputVenusBean> getMultiVenusSegment() {
        // Folds the single venusSegment into the list only when the list is empty and venusSegment
        // has text; once that entry is added, later calls find the list non-empty and add nothing.
        if (multiVenusSegment.size() <= 0 && !StringUtil.isEmpty(venusSegment)) {
            multiVenusSegment.add(new InputVenusBean(venusSegment, venusSegmentType, skyOfanim));
        }
        return multiVenusSegment;
    }

    public void setMultiVenusSegment(List<InputVenusBean> multiVenusSegment) {
        // Replaces the list only when neither form holds data yet; if the list already has entries
        // or venusSegment has text, the argument is dropped without notice.
        if (this.multiVenusSegment.size() <= 0 && StringUtil.isEmpty(venusSegment)) {
            this.multiVenusSegment = multiVenusSegment;
        }
    }

    /**
     * 路径的后缀
     */
    public String pathExtension = null;

    /**
     * Cached after the first success and not refreshed if path changes. Splits the file name on
     * every dot and keeps the last piece: "clip.v2.mp4" gives ".mp4"; a name with no dot stays
     * null and is rechecked on each call.
     */
    public String pathExtension() {
        if (pathExtension == null && !StringUtil.isEmpty(path)) {
            // lastIndexOf gives -1 when there is no slash, so the +1 starts at 0 and the whole
            // path counts as the file name.
            String fileName = path.substring(path.lastIndexOf('/') + 1);
            String[] pathArr = fileName.split("\\.");
            if (pathArr.length > 1) {
                pathExtension = "." + pathArr[pathArr.length - 1];
            }
        }
        return pathExtension;
    }

    /**
     * Shallow copy through Object.clone: lists such as multiPath and dropdown, the selectData
     * object and the cached pathExtension are shared with the original, so changing a list on the
     * copy changes it on both. If cloning throws, the exception is printed and null is returned.
     */
    @Override
    public InputBean clone() {
        InputBean o = null;
        try {
            o = (InputBean) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e);
        }
        return o;
    }


    /**
     * Relative path read from the segments key; it is kept separate from the name that
     * getMusicSegmentFilePath derives from path.
     */
    @SerializedName("segments")
    public String segmentRelativePath;
}
