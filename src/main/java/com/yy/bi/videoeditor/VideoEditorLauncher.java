/*
 * Entry points for the video editor. validateOptions checks that the editor is initialized and
 * that the options carry every required field, validateResourcePaths checks the input and font
 * locations on disk, and createEditFragment runs both before building VideoEditFragment. Each
 * failure throws VideoEditException with a tip and an English detail message, and the path checks
 * tag their tips (1) to (5) to tell them apart. The cropper and effect-record launchers forward
 * their arguments to the activities without checks.
 */
package com.yy.bi.videoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.interfaces.VeServices;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.record.EffectRecordActivity;
import com.yy.bi.videoeditor.ui.VideoEditFragment;
import com.template.edit.videoeditor.cropper.VEMaskImageCropperActivity;

import java.io.File;

/**
 * 视频编辑参数校验类
 *
 */
public class VideoEditorLauncher {
    /**
     * Expects options and inputResourcePath to be non-null, as validateOptions ensures; a null
     * path here would make new File throw a NullPointerException instead.
     */
    public static void validateResourcePaths(Context context,VideoEditOptions options) throws VideoEditException {
        File inputFile = new File(options.inputResourcePath);
        if (!inputFile.exists()) throw new VideoEditException(context.getString(R.string.video_editor_file_error)+"(1)", "inputResourcePath:"+ options.inputResourcePath +" is not exist.");
        if (!inputFile.isDirectory()) throw new VideoEditException(context.getString(R.string.video_editor_file_error)+"(2)", "requires directory, but it's file." + options.inputResourcePath);
        // list() returns null for a non-directory or on an I/O error, and both null and an empty
        // directory fail with (3).
        String[] files = inputFile.list();
        if (files == null || files.length <= 0) throw new VideoEditException(context.getString(R.string.video_editor_file_error)+"(3)", "inputResourcePath:"+ options.inputResourcePath +" has no file.");

        // A null font path and a missing font directory share tag (4).
        if (options.fontResourcePath == null) throw new VideoEditException(context.getString(R.string.video_editor_file_error)+"(4)", "fontResourcePath:"+ options.fontResourcePath +" is not exist.");
        File fontFile = new File(options.fontResourcePath);
        if(!fontFile.exists()) throw new VideoEditException(context.getString(R.string.video_editor_file_error)+"(4)", "fontResourcePath:"+ options.fontResourcePath +" is not exist.");
        if (!fontFile.isDirectory()) throw new VideoEditException(context.getString(R.string.video_editor_file_error)+"(5)", "requires directory, but it's file." + options.fontResourcePath);
    }

    public static void validateOptions(Context context,VideoEditOptions options) throws VideoEditException {
        // Checked before anything else, even a null options; the tip and the detail are the same
        // fixed text asking for VideoEditorAPI.init() first.
        if(VeServices.getInstance().getFactory()==null) throw new VideoEditException("请先调用VideoEditorAPI.init()进行初始化", "请先调用VideoEditorAPI.init()进行初始化");
        if (options == null) throw new VideoEditException(context.getString(R.string.video_editor_params_error1), "VideoEditOptions can not be null!");
        // Empty strings fail the same way as null.
        if (options.inputResourcePath == null || options.inputResourcePath.length() <= 0) throw new VideoEditException(context.getString(R.string.video_editor_params_error2), "VideoEditOptions.inputResourcePath can not be null!");
        if (options.outputVideoPath == null || options.outputVideoPath.length() <= 0) throw new VideoEditException(context.getString(R.string.video_editor_params_error3), "VideoEditOptions.outputVideoPath can not be null!");
        // Only null is rejected; an empty list passes.
        if (options.inputBeanList == null) throw new VideoEditException(context.getString(R.string.video_editor_params_error4), "VideoEditOptions.inputListBean can not be null!");
        if (options.videoInputBean==null) throw new VideoEditException(context.getString(R.string.video_editor_params_error5), "VideoEditOptions.videoInputBean can not be null!");
        if (options.videoInputBean.videoPath==null) throw new VideoEditException(context.getString(R.string.video_editor_params_error6), "VideoEditOptions.videoInputBean.videoPath can not be null!");
        // Either a single videoEffect or a multiVideoEffect is enough.
        if (options.videoInputBean.videoEffect==null&&options.videoInputBean.multiVideoEffect==null) throw new VideoEditException(context.getString(R.string.video_editor_params_error7), "VideoEditOptions.videoInputBean.videoEffect can not be null!");
        if (options.videoOutputBean == null) throw new VideoEditException(context.getString(R.string.video_editor_params_error8), "VideoEditOptions.videoOutputBean can not be null!");
    }

    /**
     * 创建编辑视频fragment
     *
     * @param context 上下文
     * @param options 编辑参数
     * @return 编辑视频fragment
     */
    public static Fragment createEditFragment(Context context,@NonNull VideoEditOptions options) throws VideoEditException {
        // Order matters: validateOptions rejects null options and a null path before
        // validateResourcePaths dereferences them.
        validateOptions(context,options);
        validateResourcePaths(context,options);
        return VideoEditFragment.newInstance(options);
    }


    /**
     * 通过Fragment调用图片裁剪
     * @param fragment 调用裁剪的Fragment
     * @param sourcePath 输入图片地址
     * @param targetPath 输出图片地址
     * @param maskAreaBound 面具显示区域
     * @param maskSrc 面具地址
     * @param requestCode 请求码
     */
    public static void  startCropper(Fragment fragment, Uri sourcePath, Uri targetPath, Rect maskAreaBound, String maskSrc, int requestCode){
        VEMaskImageCropperActivity.start( fragment,  sourcePath,  targetPath, maskAreaBound,maskSrc, requestCode);
    }

    /**
     * 通过Activity调用特效录制
     * @param activity 调用录制的Activity
     * @param requestCode 请求码
     * @param inputBean 输入信息
     * @param outputPath 输出文件地址
     */
    public static void startEffectRecord(Activity activity, int requestCode, InputBean inputBean, String outputPath){
        EffectRecordActivity.start( activity,  requestCode,  inputBean, outputPath);
    }
}
