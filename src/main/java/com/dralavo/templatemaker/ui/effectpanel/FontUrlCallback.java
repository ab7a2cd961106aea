package com.dralavo.templatemaker.ui.effectpanel;

import com.dralavo.templatemaker.bean.EffectItem;
import com.dralavo.templatemaker.download.ComponentDownloadService;

import lib.base.ui.toast.ToastUtil;
import lib.core.arch.callback.LoadResult;
import lib.core.arch.callback.ResultCallback;
import lib.core.component.download.FontTask;
import lib.core.component.font.DownloadResult;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt___CollectionsKt;

import tv.athena.core.axis.Axis;

/**
 * Receives the font URL lookup and starts the font download for the effect item, or marks its font
 * as failed.
 */
final class FontUrlCallback<T> implements ResultCallback<ArrayList<DownloadResult>> {

    private final EffectItem effectItem;


    @Override
    public final void onCallback(LoadResult<ArrayList<DownloadResult>> result) {
        // Stays null when the result, its list or the picked entry is missing, when no download
        // service exists, or when startTask returns null.
        Object handled = null;
        if (result != null) {
            ArrayList<DownloadResult> list = result.data;
            if (list != null) {
                DownloadResult downloadResult = CollectionsKt___CollectionsKt.V(list);
                if (downloadResult != null) {
                    if (downloadResult.getUrl() != null) {
                        this.effectItem.setFontUrl(downloadResult.getUrl());
                        ComponentDownloadService componentDownloadService = Axis.Companion.getService(ComponentDownloadService.class);
                        if (componentDownloadService != null) {
                            handled = componentDownloadService.startTask(new FontTask(this.effectItem));
                        }
                    } else {
                        // error
                        ToastUtil.show("get Font Url failed");
                        // Font status 2 marks the font download as failed.
                        this.effectItem.setFontStatus(2);
                        handled = Unit.INSTANCE;
                    }
                }
            }
        }

        // error: no result or no download task started
        if (handled == null) {
            ToastUtil.show("get Font Url failed");
            this.effectItem.setFontStatus(2);
        }
    }

    FontUrlCallback(EffectItem effectItem) {
        super();
        this.effectItem = effectItem;
    }
}
