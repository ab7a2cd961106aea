package com.bi.minivideo.main.camera.edit.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;

import app.sdk.video.storage.EffectStorage;

/**
 * An effect as the effect panel shows it, with its download and unzip progress.
 * States: 0 default, 1 download queued, 2 downloading, 3 zip ready, 4 unzipping, 5 prepared,
 * 6 failed.
 */
public class LocalEffectItem {
    public EffectItem info;
    public boolean isDebug;
    public int state;
    public int downloadPercent;
    public String zipPath;
    public String unzipPath;
    public String effectPath;
    public String uiConfigPath;
    public boolean hasSound;
    private int categoryId;

    public void setInfo(EffectItem info) {
        this.info = info;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The effect's extension JSON, or null when it has none.
     */
    public EffectItemExtJson getEffectItemExtJson() {
        if (TextUtils.isEmpty(info.expandJson)) {
            return null;
        }
        return new Gson().fromJson(info.expandJson, EffectItemExtJson.class);
    }

    /**
     * The zip once it is known, else where it is downloaded to: the effect folder's id/md5.zip.
     */
    public String getZipPath() {
        if (zipPath != null) {
            return zipPath;
        }
        return EffectStorage.getEffectDir() + File.separator + info.id + File.separator + info.md5 + ".zip";
    }

    @Override
    public String toString() {
        return "LocalEffectItem{id=" + (info == null ? "" : info.id) + ", categoryId=" + categoryId
                + ", state=" + state + "}";
    }
}
