package com.bi.minivideo.main.camera.edit.viewmodel;

import com.bi.minivideo.main.camera.edit.model.LocalEffectItem;

import io.reactivex.functions.Consumer;

final class FailedStateReset implements Consumer<LocalEffectItem> {

    static final FailedStateReset INSTANCE = new FailedStateReset();

    @Override
    public void accept(LocalEffectItem effect) throws Exception {
        // a failed item (6) goes back to default (0) so it can be downloaded again
        if (effect.state == 6) {
            effect.state = 0;
        }
    }
}
