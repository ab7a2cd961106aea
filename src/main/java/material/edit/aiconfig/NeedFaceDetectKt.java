/*
 * Decides which video-editor inputs need face detection by looking up their server AI types in a
 * JSON config keyed by AI type, where an entry may carry a need_face flag. isNeedFace answers for
 * one type, and isAiTasksNeedFace checks every param of every AI task and stops at the first
 * match. updateNeedFaceDetection parses the config once and writes the answers into each InputBean
 * and its multiPath entries.
 */
package material.edit.aiconfig;

import android.text.TextUtils;

import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.InputMultiBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class NeedFaceDetectKt {
    /**
     * Returns false when the type is empty, when the config has no object under that key, or when
     * that object lacks need_face, because optBoolean yields false for a missing key.
     */
    public static final boolean isNeedFace(@NotNull JSONObject jsonObject, @Nullable String serverAiType) {
        boolean result = false;
        if (TextUtils.isEmpty(serverAiType)) {
            return false;
        }
        JSONObject aiObject = jsonObject.optJSONObject(serverAiType);
        if (aiObject != null) {
            result = aiObject.optBoolean("need_face");
        }
        return result;
    }

    /**
     * A null or empty task list, or tasks whose serverInputCfg or params are null, count as not
     * needing a face.
     */
    public static final boolean isAiTasksNeedFace(@NotNull JSONObject jsonObject, @Nullable List<? extends InputMultiBean.AITask> aiTasks) {
        if (aiTasks != null && !aiTasks.isEmpty()) {
            for (InputMultiBean.AITask it : aiTasks) {
                InputBean.ServerInputCfg serverInputCfg = it.serverInputCfg;
                if (serverInputCfg != null) {
                    List<InputBean.ServerInputCfg.Param> params = serverInputCfg.params;
                    if (params != null) {
                        for (InputBean.ServerInputCfg.Param param : params) {
                            // Returns on the first param whose type needs a face, so later params
                            // and tasks are not examined.
                            if (isNeedFace(jsonObject, param.serverAiType)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    // Marks every input bean and its multi-path entries with whether their AI types need a face.
    public static final void updateNeedFaceDetection(@Nullable Object data, @Nullable List<? extends InputBean> inputBeanList) {
        if (data != null && inputBeanList != null) {
            try {
                // The config arrives as any object and is re-parsed from its toString, so text
                // that is not a JSON object throws here before any bean is touched.
                JSONObject jsonObj = new JSONObject(data.toString());
                for (InputBean inputBean : inputBeanList) {
                    inputBean.needFaceDetection = isNeedFace(jsonObj, inputBean.serverAiType);
                    // The bean's AI tasks are consulted only when its own serverAiType does not
                    // already require a face.
                    if (!inputBean.needFaceDetection) {
                        inputBean.needFaceDetection = isAiTasksNeedFace(jsonObj, inputBean.aiTasks);
                    }
                    List<InputMultiBean> list = inputBean.multiPath;
                    if (list != null) {
                        for (InputMultiBean multiBean : list) {
                            // Multi-path entries are judged only by their own AI tasks, not by the
                            // parent bean's type.
                            multiBean.needFaceDetection = isAiTasksNeedFace(jsonObj, multiBean.aiTasks);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is only printed, and beans processed before it keep their new flags.
                e.printStackTrace();
            }
        }
    }
}
