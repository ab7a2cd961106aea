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

    public InputEffectHandler(@NonNull Context context, @NonNull String str) {
        this.context = context;
        this.inputResourcePath = str;
    }

    @Override
    public void doHandle(@NonNull InputEffectComponent inputEffectComponent, @NonNull HandlerListener handlerListener, @NonNull ModificationCollector modificationCollector) {
        InputBean inputBean = inputEffectComponent.getInputBean2();
        InputBean.Dropdown selectionItem = inputEffectComponent.getSelectionItem();

        if (selectionItem != null) {
            try {
                File file = new File(resolvePath(inputBean.uiinfoPath));
                File file2 = new File(resolvePath(selectionItem.uiinfoPath));
                modificationCollector.collect(file, file2);
            } catch (Exception e) {
                KLog.d("InputEffectHandler", "failed to handle uiinfo, " + selectionItem.uiinfoPath + " and " + inputBean.uiinfoPath, e);
            }
            try {
                File file = new File(resolvePath(this.videoInputBean.videoPath));
                File file2 = new File(resolvePath(selectionItem.videoPath));
                modificationCollector.collect(file, file2);
            } catch (Exception e2) {
                KLog.d("InputEffectHandler", "failed to handle file, " + selectionItem.uiinfoPath + " and " + inputBean.uiinfoPath, e2);
            }
            try {
                File file = new File(resolvePath(inputBean.path));
                // Copy the selected item's file over the input's own file.
                FileUtils.copyFile(new File(resolvePath(selectionItem.path)), file);
                modificationCollector.collect(file, file);
            } catch (Exception e3) {
                KLog.d("InputEffectHandler", "failed to handle file, " + selectionItem.path + " and " + inputBean.path, e3);
                VeServices.getInstance().getReport().reportException(e3);
                String string = getString(R.string.video_editor_video_exception_copy_fail2);
                handlerListener.onError(inputEffectComponent, new VideoEditException(string, e3), null);
                return;
            }
        }
        process2();
    }

    public final String getString(@StringRes int id) {
        return this.context.getString(id);
    }

    @Nullable
    public final String resolvePath(@Nullable String str) {
        return VideoEditOptions.getResAbsolutePath(this.inputResourcePath, str);
    }

    public final void setVideoInputBean(@NonNull VideoInputBean videoInputBean) {
        this.videoInputBean = videoInputBean;
    }

    public static final class Tags {
    }
}
