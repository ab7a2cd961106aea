/*
 * Android view model for the effect panel: it loads effect categories into LiveData and drives the
 * download and selection of effects and their fonts. It registers with the download service when
 * created, and when cleared it unregisters and cancels all tasks. selectItem either publishes an
 * item that is already downloaded or starts an effect download for it. Completions come back
 * through onSuccess, which acts only on tasks that match the currently selected item. A finished
 * font download runs selectItem again so the effect itself can then be fetched or published.
 */
package com.dralavo.templatemaker.ui.effectpanel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.dralavo.arch.repository.DataFrom;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.arch.viewmodel.CallResult;
import com.dralavo.arch.viewmodel.ResultCallback;
import com.dralavo.arch.viewmodel.BaseAndroidViewModel;
import com.dralavo.templatemaker.TemplateService;
import com.dralavo.templatemaker.bean.EffectItem;
import com.dralavo.templatemaker.bean.GetEffectCateRsp;
import com.dralavo.templatemaker.download.BaseDownloadTask;
import com.dralavo.templatemaker.download.ComponentDownloadService;
import com.dralavo.templatemaker.download.DownloadCallback;
import com.dralavo.templatemaker.download.EffectDownloadTask;
import com.dralavo.templatemaker.download.FontDownloadTask;
import com.dralavo.templatemaker.font.FontManger;
import com.yy.bi.videoeditor.pojo.InputBean;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import tv.athena.core.axis.Axis;

public final class TmEffectMainViewModel extends BaseAndroidViewModel implements DownloadCallback<BaseDownloadTask<?>> {
    /**
     * Item the user picked most recently; onSuccess ignores completions that do not match it.
     */
    public EffectItem selEffectItem;
    /**
     * Supplied from outside through observeSelectedEffect; selectItem also publishes to it when
     * status is 1, so it must be set before then.
     */
    public MutableLiveData<EffectItem> selectEffectResult;

    public final TemplateService templateService;
    public final MutableLiveData<GetEffectCateRsp> effectCateRsp;

    public TmEffectMainViewModel(Application application) {
        super(application);
        effectCateRsp  = new MutableLiveData<>();
        // May be null when no TemplateService is registered; loadEffectCate then passes a null
        // call to newCall.
        templateService = Axis.Companion.getService(TemplateService.class);
        ComponentDownloadService componentDownloadService = Axis.Companion.getService(ComponentDownloadService.class);
        if (componentDownloadService != null) {
            componentDownloadService.register(this);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        ComponentDownloadService componentDownloadService = Axis.Companion.getService(ComponentDownloadService.class);
        if (componentDownloadService != null) {
            componentDownloadService.unRegister(this);
        }
        ComponentDownloadService downloadService = Axis.Companion.getService(ComponentDownloadService.class);
        if (downloadService != null) {
            downloadService.cancelAllTask();
        }
    }

    @Override
    public void onStart(Object tag, BaseDownloadTask<?> result) {
    }

    @Override
    public void onLoading(Object tag, BaseDownloadTask<?> result, float progress) {
    }

    @Override
    public void onSuccess(Object tag, BaseDownloadTask<?> result) {
        EffectItem item = this.selEffectItem;
        if (item != null && result != null) {
            if (result instanceof EffectDownloadTask) {
                // An effect task counts only if its id2 narrowed to int, its URL and its extra
                // data all match the selected item, so a finished download for an item the user
                // has since left fails these checks and changes nothing.
                if (item.getId() == (int) result.getId2() && Intrinsics.areEqual(item.getVideoSource(), result.getUrl2()) && Intrinsics.areEqual(((EffectDownloadTask) result).getExtData(), item)) {
                    item.setStatus(1);
                    // 记录保存路径
                    item.setEffectZipPath(result.getPath());
                    // selectEffectResult is not created here, so observeSelectedEffect must be
                    // called before any selection completes.
                    this.selectEffectResult.setValue(item);
                }
            } else if (result instanceof FontDownloadTask && ((FontDownloadTask) result).getExtData() == item) {
                // With the font ready, selectItem either publishes the item if its effect status
                // is 1 or starts the effect download if the status is -1 or 2.
                item.setFontStatus(1);
                selectItem(item);
            }
        }

    }

    @Override
    public void onFailure(Object tag, BaseDownloadTask<?> result, Throwable throwable) {
    }

    public final void selectItem(EffectItem item) {
        // status 1: effect is ready; -1 and 2: start a new download
        int status = item.getStatus();
        if (status != -1) {
            if (status != 1) {
                if (status != 2) {
                    // Any other status, including the 0 set while a download runs, is ignored, so
                    // repeated taps do not start duplicate downloads.
                    return;
                }
            } else {
                this.selEffectItem = item;
                this.selectEffectResult.setValue(item);
                return;
            }
        }

        // Status 0 marks the download as in progress until onSuccess sets it to 1.
        item.setStatus(0);
        this.selEffectItem = item;
        ComponentDownloadService componentDownloadService = Axis.Companion.getService(ComponentDownloadService.class);
        if (componentDownloadService != null) {
            componentDownloadService.startTask(new EffectDownloadTask(item));
        }
    }

    public final MutableLiveData<GetEffectCateRsp> getEffectCateRsp() {
        return this.effectCateRsp;
    }

    /**
     * Changes the selection without publishing anything or starting a download.
     */
    public final void updateItem(EffectItem selEffectItem) {
        this.selEffectItem = selEffectItem;
    }

    public final void observeSelectedEffect(MutableLiveData<EffectItem> selectEffectResult) {
        this.selectEffectResult = selectEffectResult;
    }

    /**
     * Returns false when the item has no input beans. Otherwise it looks up the font named by the
     * first input, lets FontUrlCallback continue with the URL, and returns true before that lookup
     * finishes.
     */
    public final boolean startFontDownload(EffectItem effectItem) {
        List<InputBean> inputList = effectItem.getInputList();
        if (inputList != null) {
            InputBean inputBean = CollectionsKt.firstOrNull(inputList);
            if (inputBean != null) {
                newCall(FontManger.INSTANCE.loadFonts(CollectionsKt.listOf(inputBean.fontName)), new FontUrlCallback(effectItem));
                return true;
            }
        }
        return false;
    }

    public final void loadEffectCate() {
        TemplateService service = this.templateService;
        this.newCall(service != null ? service.getEffectCate(true) : null, new ResultCallback<FetchResult2<GetEffectCateRsp>>() {
            @Override
            public final void onResult(CallResult<FetchResult2<GetEffectCateRsp>> result) {
                if (result != null) {
                    FetchResult2<GetEffectCateRsp> config = result.data;
                    // Categories are published whenever data is present, whatever source the fetch
                    // reports.
                    if ((config != null ? config.data : null) != null) {
                        TmEffectMainViewModel.this.getEffectCateRsp().setValue(config.data);
                    } else if (result.error != null || (config != null ? config.from : null) == DataFrom.NET) {
                        TmEffectMainViewModel.this.getEffectCateRsp().setValue(new GetEffectCateRsp(null, 1, null));
                    }
                }

            }
        });
    }
}
