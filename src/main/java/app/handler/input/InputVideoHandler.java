/*
 * Turns the user's chosen video or other media into a deferred ClipTask for the template. The
 * handler resolves the destination from bean.path and checks that the picked file exists and is
 * readable. It fills a ClipTask with the VideoData sizes and crop rect and queues it in the
 * collector, so no clipping happens here. With no VideoData it just continues through process2. A
 * null target or an unreadable input reports onError and exception telemetry, then stops without
 * process2.
 */
package app.handler.input;

import android.content.Context;
import android.graphics.Rect;

import com.ai.material.videoeditor3.R;
import com.ai.material.videoeditor3.ui.collector.ModificationCollector;
import com.ai.material.videoeditor3.ui.component.InputVideoExComponent;
import com.ai.material.videoeditor3.ui.component.bean.VideoData;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.pojo.InputBean;

import app.handler.clip.ClipTask;
import com.yy.bi.videoeditor.interfaces.VeServices;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 用户输入视频处理类
 */
public final class InputVideoHandler extends InputComponentHandler<InputVideoExComponent> {

    public final Context context;
    public final String inputResourcePath;

    public InputVideoHandler(@NotNull Context context, @NotNull String inputResourcePath) {
        super();
        this.context = context;
        this.inputResourcePath = inputResourcePath;
    }

    /**
     * Resolves the path against inputResourcePath. The result may be null.
     */
    @Nullable
    public final String resolvePath(@Nullable String path) {
        return VideoEditOptions.getResAbsolutePath(inputResourcePath, path);
    }

    @Override
    public void process(@NotNull final InputVideoExComponent inputComponent, @NotNull final HandlerListener listener, @NotNull final ModificationCollector modificationCollector) {
        final InputBean bean = inputComponent.getInputBean2();


        VideoData videoData = inputComponent.getVideoData();
        // Having no selection is not an error; the component passes through unchanged.
        if (videoData == null) {
            super.process2();
            return;
        }

        String targetPath = this.resolvePath(bean.path);
        // Without a destination there is nowhere to write the clip, so handling stops before the
        // input file is inspected.
        if (targetPath == null) {
            String msg = context.getString(R.string.video_editor_file_error);
            VideoEditException editException = new VideoEditException(msg, "target path is null.");
            listener.onError(inputComponent, editException, null);
            VeServices.getInstance().getReport().reportException(editException);
            return;
        }
        File targetFile = new File(targetPath);
        String inputVideoPath = videoData.getFilepath();
        File inputFile = new File(inputVideoPath);
        // The input is validated now because the clip task only runs after being queued, and a bad
        // file should fail at this point instead.
        if (!inputFile.exists() || !inputFile.canRead()) {
            String msg = context.getString(R.string.video_editor_file_error);
            VideoEditException editException = new VideoEditException(msg, "file is not exist or can not read.");
            listener.onError(inputComponent, editException, null);
            VeServices.getInstance().getReport().reportException(editException);
            return;
        }

        // Only the time range differs between branches. A video keeps the user's trim start and
        // end. Other media gets a span from 0 to bean.maxLength, so a maxLength of 5000 yields
        // start 0 and end 5000.
        if (videoData.isVideo()) {

            // The clip output goes to the resolved template path.
            String outVideoPath = targetFile.getAbsolutePath();
            String inputAbsolutePath = inputFile.getAbsolutePath();
            ClipTask task = new ClipTask(outVideoPath, inputAbsolutePath);
            task.setStartTimeMs(videoData.getStartTimeMs());
            task.setEndTimeMs(videoData.getEndTimeMs());
            task.setSrcWidth(videoData.getSrcWidth());
            task.setSrcHeight(videoData.getSrcHeight());
            task.setOutputWidth(videoData.getOutputWidth());
            task.setOutputHeight(videoData.getOutputHeight());

            VideoData.SerializableRect clipRect = videoData.getClipRect();
            // A missing crop rect is passed to the task as null.
            Rect rect = clipRect != null ? clipRect.toRect() : null;
            task.setClipRect(rect);

            // Only queued here; the collector holds the task for later execution.
            modificationCollector.addClipTask(task);
        } else {
            String outVideoPath = targetFile.getAbsolutePath();
            String inputAbsolutePath = inputFile.getAbsolutePath();
            ClipTask task = new ClipTask(outVideoPath, inputAbsolutePath);
            task.setStartTimeMs(0);
            // Fixed span from the bean, since this branch uses no trim range from the VideoData.
            task.setEndTimeMs(bean.maxLength);
            task.setSrcWidth(videoData.getSrcWidth());
            task.setSrcHeight(videoData.getSrcHeight());
            task.setOutputWidth(videoData.getOutputWidth());
            task.setOutputHeight(videoData.getOutputHeight());
            VideoData.SerializableRect clipRect = videoData.getClipRect();
            Rect rect = clipRect != null ? clipRect.toRect() : null;
            task.setClipRect(rect);
            modificationCollector.addClipTask(task);
        }
        // Continues the chain once the task is queued, without waiting for the clip.
        super.process2();
    }

    public static final class Companion {}
}
