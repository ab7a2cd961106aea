/*
 * Contract for the video watermark service: after init with the source video, a watermark file and
 * a logo X position, callers export a watermarked or ins-watermarked copy by video ID, or export
 * from step info, and may cancel. Results, errors and progress go to listeners added with
 * addListener, or to the callback passed to exportByOutputInfo. The files can then be fetched,
 * with copying to the system gallery optional. @Keep stops shrinking tools from removing or
 * renaming it.
 */
package com.template.share.service;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;

import java.io.File;

/**
 * <B> 视频水印接口服务</B> Note:视频水印接口
 *
 */
@Keep
public interface IVideoWatermarkService {

    /**
     * Progress is a percentage from 0 to 100; onSuccess gives the exported file and onError the
     * failure.
     */
    interface ExportCallback {
        void onSuccess(File file);

        void onError(Throwable t);

        void onProgress(@IntRange(from = 0, to = 100) int progress);
    }

    /*****************************************
     * 初始化
     ****************************************/

    /**
     * 初始化
     *
     * @param trueFile 原视频文件
     *
     */
    void init(File trueFile, File waterMarkFile, int logoX);

    /*****************************************
     * 水印文件管理
     ****************************************/

    /**
     * 是否需要保存到系统相册
     **/
    void setNeedSaveDCIM(boolean needSaveDCIM);

    /**
     * 获取带水印视频文件
     *
     * @return 带水印视频文件
     */
    File getMarkedVideoFile();

    /**
     * Counterpart of getMarkedVideoFile for the ins watermark export.
     */
    File getInsMarkedVideoFile();

    /**
     * 获取原始视频文件
     *
     * @return 原始视频文件
     */
    File getOriginalVideoFile();

    /**
     * 获取正在导出的文件
     **/
    File getExportingFile();

    /**
     * 保存文件到系统相册
     *
     * @param origin 原始文件
     */
    void copy2DCIM(File origin);

    /**
     * 同步保存图片到系统相册
     */
    String saveBitamp2DCIMSync(Bitmap origin);

    /*********************************
     * 视频固化水印
     ************************************/

    /**
     * 固化视频 (带水印)。
     */
    void exportMarkedVideo(String videoId);

    /**
     * 固化视频 (带ins水印)。
     */
    void exportInsMarkedVideo(String videoId);

    /**
     * 根据步骤信息导出文件。
     */
    void exportByOutputInfo(String videoId, String outputInfo, ExportCallback callback);

    /**
     * 取消固化水印。
     */
    void cancel();

    /******************************************
     * 回调
     ******************************************/

    /**
     * 增加一个回调
     *
     * @param listener 导出水印回调
     */
    void addListener(ExportCallback listener);

    /**
     * Unregisters a listener added by addListener.
     */
    void removeListener(ExportCallback listener);
}
