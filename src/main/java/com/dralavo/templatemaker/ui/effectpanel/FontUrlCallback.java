/*
 * Handles the reply to a font lookup for one effect item. It takes the first returned font, stores
 * its URL on the item and hands a FontDownloadTask for that item to the download service. If
 * nothing usable comes back, it shows a failure toast and sets the item's font status to 2.
 */
package com.dralavo.templatemaker.ui.effectpanel;

import com.dralavo.templatemaker.bean.EffectItem;
import com.dralavo.arch.viewmodel.CallResult;
import com.dralavo.arch.viewmodel.ResultCallback;
import com.dralavo.templatemaker.download.ComponentDownloadService;
import com.dralavo.templatemaker.download.FontDownloadTask;
import com.dralavo.templatemaker.font.FontManger.FontItem;

import platform.core.util.toast.ToastHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import tv.athena.core.axis.Axis;

final class FontUrlCallback<T> implements ResultCallback<List<FontItem>> {

    /**
     * Item whose font URL and font status this callback updates; the same instance goes into the
     * FontDownloadTask, which the view model's onSuccess checks against its extra data by
     * identity.
     */
    private final EffectItem effectItem;


    @Override
    public final void onResult(CallResult<List<FontItem>> result) {
        // Stays null unless a branch below dealt with the result, so a null result, a null or
        // empty list, a null first font, a missing download service or a null return from
        // startTask all reach the shared failure handling.
        Object handled = null;
        if (result != null) {
            List<FontItem> list = result.data;
            if (list != null) {
                // Only the first font is used, because startFontDownload asks for a single font
                // name.
                FontItem downloadResult = CollectionsKt.firstOrNull(list);
                if (downloadResult != null) {
                    if (downloadResult.getUrl() != null) {
                        this.effectItem.setFontUrl(downloadResult.getUrl());
                        ComponentDownloadService componentDownloadService = Axis.Companion.getService(ComponentDownloadService.class);
                        if (componentDownloadService != null) {
                            handled = componentDownloadService.startTask(new FontDownloadTask(this.effectItem));
                        }
                    } else {
                        // error
                        ToastHelper.showText("get Font Url failed");
                        this.effectItem.setFontStatus(2);
                        // Marking the result as handled here keeps the failure toast from being
                        // shown a second time below.
                        handled = Unit.INSTANCE;
                    }
                }
            }
        }

        // error: no result or no download task started
        if (handled == null) {
            ToastHelper.showText("get Font Url failed");
            this.effectItem.setFontStatus(2);
        }
    }

    FontUrlCallback(EffectItem effectItem) {
        super();
        this.effectItem = effectItem;
    }
}
