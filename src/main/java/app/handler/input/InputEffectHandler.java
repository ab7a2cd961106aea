/*
 * Chain step for an effect input. When a dropdown item is selected, it records the item's uiinfo
 * file and video file against the input's own files. It then copies the item's main file over the
 * input's path and records that too. Every path is resolved against the resource root given to the
 * constructor. A failure in either of the first two steps is only logged. A failed copy is
 * reported, sent to onError and stops the chain; otherwise process2 forwards the component.
 */
package app.handler.input;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.klog.api.KLog;
import app.common.util.FileUtils;

import com.ai.material.videoeditor3.R;
import com.ai.material.videoeditor3.ui.collector.ModificationCollector;
import com.ai.material.videoeditor3.ui.component.InputEffectComponent;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.interfaces.VeServices;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.VideoInputBean;

import java.io.File;

public final class InputEffectHandler extends InputComponentHandler<InputEffectComponent> {
    public final Context context;
    public final String inputResourcePath;
    public VideoInputBean videoInputBean;

    public InputEffectHandler(@NonNull Context context, @NonNull String inputResourcePath) {
        this.context = context;
        this.inputResourcePath = inputResourcePath;
    }

    @Override
    public void doHandle(@NonNull InputEffectComponent inputEffectComponent, @NonNull HandlerListener handlerListener, @NonNull ModificationCollector modificationCollector) {
        InputBean inputBean = inputEffectComponent.getInputBean2();
        InputBean.Dropdown selectionItem = inputEffectComponent.getSelectionItem();

        // With no selection nothing is collected or copied, and the component goes straight to
        // process2.
        if (selectionItem != null) {
            try {
                File file = new File(resolvePath(inputBean.uiinfoPath));
                File selectedFile = new File(resolvePath(selectionItem.uiinfoPath));
                modificationCollector.collect(file, selectedFile);
            } catch (Exception e) {
                KLog.d("InputEffectHandler", "failed to handle uiinfo, " + selectionItem.uiinfoPath + " and " + inputBean.uiinfoPath, e);
            }
            try {
                // Uses the bean given to setVideoInputBean; if it was never set, the resulting
                // exception is caught here and only logged.
                File file = new File(resolvePath(this.videoInputBean.videoPath));
                File selectedFile = new File(resolvePath(selectionItem.videoPath));
                modificationCollector.collect(file, selectedFile);
            } catch (Exception e) {
                KLog.d("InputEffectHandler", "failed to handle file, " + selectionItem.uiinfoPath + " and " + inputBean.uiinfoPath, e);
            }
            try {
                File file = new File(resolvePath(inputBean.path));
                // Copy the selected item's file over the input's own file.
                FileUtils.copyFile(new File(resolvePath(selectionItem.path)), file);
                // Both arguments are the same file, because after the copy the selected content
                // lives at the input's own path.
                modificationCollector.collect(file, file);
            } catch (Exception e) {
                KLog.d("InputEffectHandler", "failed to handle file, " + selectionItem.path + " and " + inputBean.path, e);
                VeServices.getInstance().getReport().reportException(e);
                String msg = getString(R.string.video_editor_video_exception_copy_fail2);
                handlerListener.onError(inputEffectComponent, new VideoEditException(msg, e), null);
                // Returning here skips process2, so later handlers never receive this component.
                return;
            }
        }
        process2();
    }

    public final String getString(@StringRes int id) {
        return this.context.getString(id);
    }

    /**
     * Each path in doHandle passes through here and is made absolute relative to
     * inputResourcePath.
     */
    @Nullable
    public final String resolvePath(@Nullable String path) {
        return VideoEditOptions.getResAbsolutePath(this.inputResourcePath, path);
    }

    public final void setVideoInputBean(@NonNull VideoInputBean videoInputBean) {
        this.videoInputBean = videoInputBean;
    }

    public static final class Tags {
    }
}
