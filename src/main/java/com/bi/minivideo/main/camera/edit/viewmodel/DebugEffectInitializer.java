/*
 * Marks a debug effect as ready at 100 percent, with its zip path set to the debug folder under
 * the effect directory, so the download pipeline skips fetching it; other items pass through
 * unchanged.
 */
package com.bi.minivideo.main.camera.edit.viewmodel;

import com.bi.minivideo.main.camera.edit.model.LocalEffectItem;

import app.sdk.video.storage.EffectStorage;

import io.reactivex.functions.Consumer;

import java.io.File;

final class DebugEffectInitializer implements Consumer<LocalEffectItem> {

    static final DebugEffectInitializer INSTANCE = new DebugEffectInitializer();

    @Override
    public void accept(LocalEffectItem effect) throws Exception {
        if (effect.isDebug) {
            effect.state = 3;
            effect.downloadPercent = 100;
            effect.zipPath = EffectStorage.getEffectDir() + File.separator + "debug";
        }
    }
}
