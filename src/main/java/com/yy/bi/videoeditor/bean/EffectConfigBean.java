package com.yy.bi.videoeditor.bean;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * An effect's own settings, from the effectconfig.conf beside it.
 */
public class EffectConfigBean {
    /** The voice change that the effect applies to the recorded sound; 0 is none. */
    public int voiceChangeMode;

    /** Always a bean: a missing or unreadable config gives the defaults. */
    public static EffectConfigBean beanWithDirectory(String directoryPath) {
        File file = new File(directoryPath, "effectconfig.conf");
        EffectConfigBean bean = null;
        if (file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                bean = new Gson().fromJson(reader, EffectConfigBean.class);
            } catch (Exception e) {
                tv.athena.klog.api.KLog.error("EffectConfigBean", "bad effect config " + file + ": " + e);
            }
        }
        return bean == null ? new EffectConfigBean() : bean;
    }
}
