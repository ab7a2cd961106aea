package material.edit.aiconfig;

import android.text.TextUtils;

import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.InputMultiBean;

import java.util.List;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

@Metadata(d1 = "\08\n\u0002\u0010\0\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a'\u0010\u0006\u001a\u00020\u00052\b\u0010\u0001\u001a\u0004\u0018\u00010\u00002\u000e\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007\u001a\u001f\u0010\r\u001a\u00020\f2\u0006\u0010\t\u001a\u00020\b2\b\u0010\u000b\u001a\u0004\u0018\u00010\n\u00a2\u0006\u0004\b\r\u0010\u000e\u001a)\u0010\u0012\u001a\u00020\f2\u0006\u0010\t\u001a\u00020\b2\u0012\u0010\u0011\u001a\u000e\u0012\b\u0012\u00060\u000fR\u00020\u0010\u0018\u00010\u0002\u00a2\u0006\u0004\b\u0012\u0010\u0013\u00a8\u0006\u0014", d2 = {"",
        "data", "", "Lcom/yy/bi/videoeditor/pojo/InputBean;", "inputBeanList", "Lm/w1;", "c",
        "(Ljava/lang/Object;Ljava/util/List;)V", "Lorg/json/JSONObject;", "jsonObject", "", "serverAiType", "", "a",
        "(Lorg/json/JSONObject;Ljava/lang/String;)Z", "Lcom/yy/bi/videoeditor/pojo/InputMultiBean$AITask;",
        "Lcom/yy/bi/videoeditor/pojo/InputMultiBean;", "aiTasks", "b", "(Lorg/json/JSONObject;Ljava/util/List;)Z",
        "material-edit_biugoRelease"}, mv = {1, 4, 2})
public final class NeedFaceDetectKt {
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

    public static final boolean isAiTasksNeedFace(@NotNull JSONObject jsonObject, @Nullable List<? extends InputMultiBean.AITask> aiTasks) {
        if (aiTasks != null && !aiTasks.isEmpty()) {
            for (InputMultiBean.AITask it : aiTasks) {
                InputBean.ServerInputCfg serverInputCfg = it.serverInputCfg;
                if (serverInputCfg != null) {
                    List<InputBean.ServerInputCfg.Param> params = serverInputCfg.params;
                    if (params != null) {
                        for (InputBean.ServerInputCfg.Param param : params) {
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
                JSONObject jsonObj = new JSONObject(data.toString());
                for (InputBean inputBean : inputBeanList) {
                    inputBean.needFaceDetection = isNeedFace(jsonObj, inputBean.serverAiType);
                    if (!inputBean.needFaceDetection) {
                        inputBean.needFaceDetection = isAiTasksNeedFace(jsonObj, inputBean.aiTasks);
                    }
                    List<InputMultiBean> list = inputBean.multiPath;
                    if (list != null) {
                        for (InputMultiBean multiBean : list) {
                            multiBean.needFaceDetection = isAiTasksNeedFace(jsonObj, multiBean.aiTasks);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
