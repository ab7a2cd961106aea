/*
 * Writes the user's text into a JSON effect file named by the component's input bean. The handler
 * reads the text, resolves bean.path against inputResourcePath and optionally wraps lines. If the
 * bean lists keys, it rewrites that file in place through JsonTemplateUtil. It then records the
 * path in the collector and calls process2 to continue. A read, parse or write failure goes to
 * listener.onError and returns without process2.
 */
package app.handler.input;

import android.content.Context;

import com.ai.material.videoeditor3.R;
import com.ai.material.videoeditor3.ui.collector.ModificationCollector;
import com.ai.material.videoeditor3.ui.component.InputStringComponent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.pojo.InputBean;

import app.klog.api.KLog;
import video.editor.util.JsonTemplateUtil;
import com.yy.bi.videoeditor.interfaces.VeServices;
import app.ve.util.StringUtils;

import java.io.File;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

/**
 * 用户字符输入处理类，直接修改模板文件中的字符内容
 */
public final class InputStringHandler extends InputComponentHandler<InputStringComponent> {

    public final Context context;
    /**
     * Base directory that bean.path is resolved against through
     * VideoEditOptions.getResAbsolutePath.
     */
    public final String inputResourcePath;

    public InputStringHandler(@NotNull Context context, @NotNull String inputResourcePath) {
        super();
        this.context = context;
        this.inputResourcePath = inputResourcePath;
    }

    @Override
    public void process(@NotNull final InputStringComponent inputComponent, @NotNull final HandlerListener listener, @NotNull ModificationCollector modificationCollector) {
        final InputBean bean = inputComponent.getInputBean2();
        String inputText = inputComponent.getInputString();
        // A null text is not treated as an error: the handler logs it and moves on with nothing
        // recorded. An empty string does not stop here and still gets processed.
        if (inputText == null) {
            KLog.error("VideoEditor3.0", "InputStringHandler 用户没输入内容");
            super.process2();
            return;
        }
        String ofEffectPath = VideoEditOptions.getResAbsolutePath(inputResourcePath, bean.path);
        if (ofEffectPath == null) {
            KLog.error("VideoEditor3.0", "InputStringHandler bean.path 为空");
            super.process2();
            return;
        }

        // Wrapping needs both multiline == 1 and a positive length. With autoWrapLength 10, a
        // 25-character text goes to autoWrap, while a text of exactly 10 characters is left as is.
        if (bean.multiline == 1 && bean.autoWrapLength > 0) {
            if (inputText.length() > bean.autoWrapLength) {
                inputText = StringUtils.Companion.autoWrap(inputText, bean.autoWrapLength);
            }
        }

        List<InputBean.Key> keys = bean.keys;
        // With no keys the file is neither read nor written, but its path is still recorded as
        // modified further down.
        if (keys != null && keys.size() > 0) {
            String jsonEffect;
            File effectFile = new File(ofEffectPath);
            if (effectFile.exists()) {
                jsonEffect = FilesKt.readText(effectFile, Charsets.UTF_8);
            } else {
                jsonEffect = null;
            }

            // Null here only means the file was missing, so the error names the resolved path.
            if (jsonEffect == null) {
                String tempStr = context.getString(R.string.video_editor_read_file_error, ofEffectPath);
                String msg = String.format(tempStr);
                listener.onError(inputComponent, new VideoEditException(msg, "InputStringHandler Can not read file." + ofEffectPath), null);
                // Returning without process2 ends this component's handling after the error, with
                // no retry listener offered.
                return;
            }

            try {
                // 先解析出 json 文件里的数据
                Gson gson = new Gson();
                JsonParser jsonParser = new JsonParser();
                // The keys are serialized with Gson and parsed back so they reach the template
                // utility as a JSON tree beside the parsed effect.
                JsonArray jsonArray = jsonParser.parse(gson.toJson(bean.keys, List.class)).getAsJsonArray();
                JsonElement jsonElement = jsonParser.parse(jsonEffect);
                JsonTemplateUtil.applyJsonTemplate(inputText, jsonElement, jsonArray);
                // The tree is serialized again after the call, so the replacement takes effect on
                // jsonElement itself.
                jsonEffect = gson.toJson(jsonElement);
                // Overwrites the template's own effect file in place.
                FilesKt.writeText(effectFile, jsonEffect, Charsets.UTF_8);
            } catch (Exception e) {
                VeServices.getInstance().getReport().reportException(e);
                String msg = context.getString(R.string.video_editor_replace_word_fail);
                listener.onError(inputComponent, new VideoEditException(msg, e), null);
                return;
            }
        }
        // Source and target are the same path because the edit happened in place.
        modificationCollector.addModifiedFile(ofEffectPath, ofEffectPath);
        super.process2();
    }
}
