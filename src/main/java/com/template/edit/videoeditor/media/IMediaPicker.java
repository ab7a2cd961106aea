package com.template.edit.videoeditor.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑服务
 *
 */
@Keep
public interface IMediaPicker {
    /**
     * Interface fields are implicitly public static final, so these keys are compile-time
     * constants shared by callers and implementations.
     */
    public static final String KEY_POSITION_IN_FORM_LIST = "position_in_form_list";
    public static final String KEY_VENUS_SEGMENT_TYPE = "VenusSegmentType";

    /**
     * Nested types of an interface are implicitly public and static; Serializable lets instances
     * go into a Bundle as serializable values.
     */
    public static class CropOption implements Serializable{
        /**
         * Defaults are -1 for the aspect and output values, 0 for the size and count limits, and
         * empty rather than null mask paths.
         */
        public int aspectX = -1;//裁剪新的水平比例
        public int aspectY = -1;	//裁剪新的垂直比例
        public int outputX = -1;	//输出图片水平宽度
        public int outputY = -1;	//输出图片垂直高度
        public int width = 0;	//选取图片的宽度的限制
        public int height = 0;	//选取图片的高度的限制
        public String maskFilePath = ""; //mask图片本地路径
        public String maskBgFilePath = "";//mask图片背景本地路径
        public int maxLength = 0;//最多选择图片数的限制
        /**
         * Unlike the other numeric fields, this defaults to 3 rather than -1 or 0.
         */
        public int aspectRatioType = 3;//裁剪图片用的比例
    }

    /**
     * Kept only in source and declaring no elements, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PickerSourceAnnotation {
    }

    /**
     * The type values are bit flags combined with OR: JPG | PNG | GIF is 1 | 2 | 4 = 7. ALL is -1,
     * which has every bit set and so includes each flag.
     */
    public static final int IMAGE_TYPE_ALL = -1;
    public static final int IMAGE_TYPE_JPG = 1;
    public static final int IMAGE_TYPE_PNG = (1 << 1);
    public static final int IMAGE_TYPE_GIF = (1 << 2);
    public static final int IMAGE_TYPE_WEBP = (1 << 3);
    /**
     * BMP uses bit 4, the highest here; another type would take the next unused bit, 1 << 5 = 32.
     */
    public static final int IMAGE_TYPE_BMP = (1 << 4);
    /**
     * Request code for online image picks; the parse methods take a request code back as their
     * first argument.
     */
    public static final int REQUEST_CODE_PICK_ONLINE_IMAGE = 102;//在线图片选择

    /**
     * 设置额外的Picker信息
     */
    public void setExtras(Bundle bundle);

    /**
     * 图片选择
     *
     * @param fragment 调用者的Fragment
     * @param requestCode 请求码
     * @param imageEditType 图片编辑类型
     * @param isSquare 是否裁剪为正方形
     */
    public void startImagePickerForResult(Fragment fragment, int requestCode, int imageEditType,
        boolean isSquare, String source);

    /**
     * 图片选择
     *
     * @param fragment 调用者的Fragment
     * @param requestCode 请求码
     * @param imageEditType 图片编辑类型
     * @param isSquare 是否裁剪为正方形
     * @param max 最多选择图片数的限制
     */
    public void startImagePickerForResult(Fragment fragment, int requestCode, int imageEditType,
        boolean isSquare, int max, String source);

    /**
     * 图片选择
     *
     * @param fragment 调用者的Fragment
     * @param requestCode 请求码
     * @param imageEditType 图片编辑类型
     * @param isSquare 是否裁剪为正方形
     * @param max 最多选择图片数的限制
     * @param min 最少选择图片数的限制
     */
    public void startImagePickerForResult(Fragment fragment, int requestCode, int imageEditType,
        boolean isSquare, int max, int min, String source);

    /**
     * @param fragment 调用者的Fragment
     * @param requestCode 请求码
     * @param imageEditType 图片编辑类型
     * @param isSquare 是否裁剪为正方形
     * @param supportGif 是否支持Gif图
     * @param max 最多选择图片数的限制
     * @param min 最少选择图片数的限制
     * @param selectPaths 已经选择过的图片集地址
     */
    public void startImagePickerForResult(Fragment fragment, int requestCode, int imageEditType,
        boolean isSquare, boolean supportGif, int max, int min, ArrayList<String> selectPaths,
        ArrayList<CropOption> cropOptions, String source);

    /**
     * 音乐选择
     *
     * @param activity 调用者的Activity
     * @param requestCode 请求码
     * @param audioPath 请求的音频原始地址集合
     * @param audioType 请求的音频类型
     */
    public void startMusicPickerForResult(Activity activity, int requestCode, String[] audioPath,
        int audioType);

    /**
     * 音乐选择
     *
     * @param fragment 调用者的Fragment
     * @param requestCode 请求码
     * @param audioPath 请求的音频原始地址集合
     * @param audioType 请求的音频类型
     */
    public void startMusicPickerForResult(Fragment fragment, int requestCode, String[] audioPath,
        int audioType);

    /**
     * 视频选择
     *
     * @param fragment 调用者的Fragment
     * @param requestCode 请求码
     * @param videoPath 请求的视频原始地址集合
     * @param videoType 请求的视频类型
     */
    public void startVideoPickerForResult(Fragment fragment, int requestCode, String[] videoPath,
        int videoType, String sourse);

    /**
     * 综合选择
     *
     * @param fragment 调用者的Fragment
     * @param requestCode 请求码
     * @param maxLength 可选最大文件数
     * @param minLength 可选最小文件数
     * @param isMulti 是否多选
     */
    public void startMediaPickerForResult(Fragment fragment, int requestCode, String[] typeList,
            int maxLength, int minLength, boolean isMulti);

    /**
     * 综合选择
     *
     * @param fragment 调用者的Fragment
     * @param requestCode 请求码
     * @param maxLength 可选最大文件数
     * @param minLength 可选最小文件数
     * @param isMulti 是否多选
     */
    public void startMediaPickerForResult(Fragment fragment, int requestCode, String[] typeList,
            int maxLength, int minLength, boolean isMulti, int sourceType, int imageEditType);

    /**
     * 文字转语音
     *
     * @param content 文本内容
     * @param per 语音库类型
     * @param spd 语速
     * @param vol 音量
     * @param pitch 音调
     * @param path 音频生成地址
     * @param callback 回调
     */
    public void getTTS(String content, String per, int spd, int vol, int pitch, String path,
        app.video.edit.helper.TtsHolder.TtsCallback callback);

    /**
     * 在线图片选择
     *
     * @param activity 调用者的Activity
     * @param requestCode 请求码
     */
    public void startOnLineImagePickerForResult(Activity activity, int requestCode);

    /**
     * 图片选择 多选
     *
     * @param requestCode 请求码
     * @param isSquare 是否裁剪为正方形
     * @param isGif 是否选择gif
     * @param max 被选图片最大数量
     * @param min 被选图片最小数量
     * @param selectPaths 已选择的图片
     */
    public void startMediaPickerForResult(Fragment fragment, int requestCode, int sourceType,
        String[] fileTypes, int max, int min, boolean isSquare, boolean isGif,
        int aspectRatioX, int aspectRatioY, ArrayList<String> selectPaths,
        ArrayList<CropOption> cropOptions, float[] aspectList, String activityName);

    /**
     * 音乐裁剪
     *
     * @param fragment
     * @param sourcePath 音乐裁剪源文件路径
     * @param outputPath 输出裁剪文件路径
     * @param duration 最大允许裁剪时长
     * @param musicPath 音乐文件路径
     * @param musiclrc 音乐歌词文件路径
     * @param requestCode requestCode
     */
    public void startMusicCropperForResult(Fragment fragment, String sourcePath, String outputPath,
        int duration, String musicPath, String musiclrc, int requestCode);

    /**
     * 视频裁剪
     *
     * @param fragment
     * @param sourcePath 视频裁剪源文件路径
     * @param outputPath 输出裁剪文件路径
     * @param startTime 视频开始时间
     * @param endTime 视频结束时间
     * @param aspectX 比例卡片的比例
     * @param aspectY 比例卡片的比例
     * @param outputX 输出视频宽度
     * @param outputY 输出视频高度
     * @param keepOriginalRatio 是否保持原始比例
     * @param requestCode requestCode
     */
    public void startVideoCropperForResult(Fragment fragment, String sourcePath, String outputPath,
        long startTime, long endTime, int aspectX, int aspectY, int outputX, int outputY,
        boolean keepOriginalRatio, int requestCode);

    /**
     * 视频裁剪
     *
     * @param fragment
     * @param sourcePath 视频裁剪源文件路径
     * @param outputPath 输出裁剪文件路径
     * @param maxDuration 最大允许裁剪时长
     * @param aspectX 比例卡片的比例
     * @param aspectY 比例卡片的比例
     * @param outputX 输出视频宽度
     * @param outputY 输出视频高度
     * @param requestCode requestCode
     */
    public void startVideoCropperForResult(Fragment fragment, String sourcePath, String outputPath,
        long maxDuration, int aspectX, int aspectY, int outputX, int outputY, int requestCode);

    /**
     * 解析图片选择回调
     */
    public UriResource parseImageResult(int requestCode, int resultCode, Intent data);

    /**
     * 解析视频选择回调
     */
    public UriResource parseVideoResult(int requestCode, int resultCode, Intent data);

    /**
     * List form of parseImageResult; like the single form, it takes the requestCode, resultCode
     * and data of an activity result.
     */
    public List<UriResource> parseImageResults(int requestCode, int resultCode, Intent data);

    /**
     * List form of parseVideoResult, taking the same three result arguments.
     */
    public List<UriResource> parseVideoResults(int requestCode, int resultCode, Intent data);

    /**
     * Returns the picked song as a MusicBean, including clip path and clip start time when set.
     */
    public MusicBean parseMusicResult(int requestCode, int resultCode, Intent data);

    /**
     * Returns the mixed-media pick as a plain String rather than a resource object.
     */
    public String parseMediaResult(int requestCode, int resultCode, Intent data);

    /**
     * Crop results come back as an int rather than a resource.
     */
    public int parseMusicCropResult(int requestCode, int resultCode, Intent data);

    public int parseVideoCropResult(int requestCode, int resultCode, Intent data);
}
