package com.ai.fly.biz.material.edit.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.InputBean.ServerInputCfg;
import com.yy.bi.videoeditor.pojo.InputBean.ServerOutputCfg;

import java.util.List;

/**
 * Puts the server's AI extension config (getAiExtConf) into a template's inputs: the config is an
 * object keyed by server AI type, each entry holding the server_input_cfg and server_output_cfg
 * of that type; an input of that type that has no config of its own takes them.
 */
public final class AiExtConfUtils {

    private AiExtConfUtils() {
    }

    public static void applyToInputBeans(Object conf, List<InputBean> inputBeans) {
        if (conf == null || inputBeans == null) {
            return;
        }
        Gson gson = new Gson();
        JsonElement tree = gson.toJsonTree(conf);
        if (!tree.isJsonObject()) {
            return;
        }
        JsonObject types = tree.getAsJsonObject();
        for (InputBean bean : inputBeans) {
            if (bean == null || TextUtils.isEmpty(bean.serverAiType) || !types.has(bean.serverAiType)
                    || !types.get(bean.serverAiType).isJsonObject()) {
                continue;
            }
            JsonObject entry = types.getAsJsonObject(bean.serverAiType);
            if (bean.serverInputCfg == null && entry.has("server_input_cfg")) {
                bean.serverInputCfg = gson.fromJson(entry.get("server_input_cfg"), ServerInputCfg.class);
            }
            if (bean.serverOutputCfg == null && entry.has("server_output_cfg")) {
                bean.serverOutputCfg = gson.fromJson(entry.get("server_output_cfg"), ServerOutputCfg.class);
            }
        }
    }

    public static void applyConfig(Object conf, List<InputBean> inputBeans) {
        applyToInputBeans(conf, inputBeans);
    }
}
