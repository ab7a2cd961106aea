package com.dralavo.templatemaker.ui.effectpanel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.dralavo.arch.viewmodel.BaseAndroidViewModel;
import com.dralavo.templatemaker.TemplateService;
import com.dralavo.templatemaker.bean.EffectItem;
import com.dralavo.templatemaker.bean.GetEffectListByCateRsp;
import com.dralavo.templatemaker.download.ComponentDownloadService;
import com.yy.bi.videoeditor.pojo.InputBean;

import shared.core.base.data.EncodeConfig;
import shared.core.base.result.LoadResult;
import shared.core.base.result.ResultCallback;
import shared.core.log.AppLogger;
import shared.core.material.download.DownloadListener;
import shared.core.material.download.DownloadTask;
import shared.core.material.download.EffectTask;
import shared.core.material.download.FontTask;
import shared.core.material.font.FontManager;
import shared.core.util.download.DownloadTags;

import j.b.v0.o_2;
import j.b.z;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import m.d0;
import m.n2.v.f0;

import tv.athena.core.axis.Axis;

/**
 * 特效界面, viewModel
 *
 */
@d0(d1 = "\0\u0084\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\0\n\u0002\b\u0005\n\u0002\u0010\u0003\n\u0002\b\u0003\n\u0002\u0010\u0007\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0013\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u00012\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00030\u0002:\u0001.B\u0011\u0012\b\u0010Q\u001a\u0004\u0018\u00010P\u00a2\u0006\u0004\bR\u0010SJ\u000f\u0010\u0005\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001b\u0010\n\u001a\u00020\u00042\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\b0\u0007\u00a2\u0006\u0004\b\n\u0010\u000bJ\u0015\u0010\u000e\u001a\u00020\u00042\u0006\u0010\r\u001a\u00020\f\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\r\u0010\u0010\u001a\u00020\f\u00a2\u0006\u0004\b\u0010\u0010\u0011J)\u0010\u0016\u001a\u00020\u00042\b\u0010\u0013\u001a\u0004\u0018\u00010\u00122\u0006\u0010\u0014\u001a\u00020\f2\b\b\u0002\u0010\u0015\u001a\u00020\f\u00a2\u0006\u0004\b\u0016\u0010\u0017J'\u0010\u001b\u001a\u00020\u00042\b\u0010\u0019\u001a\u0004\u0018\u00010\u00182\f\u0010\u001a\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u0003H\u0016\u00a2\u0006\u0004\b\u001b\u0010\u001cJ'\u0010\u001d\u001a\u00020\u00042\b\u0010\u0019\u001a\u0004\u0018\u00010\u00182\f\u0010\u001a\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u0003H\u0016\u00a2\u0006\u0004\b\u001d\u0010\u001cJ1\u0010 \u001a\u00020\u00042\b\u0010\u0019\u001a\u0004\u0018\u00010\u00182\f\u0010\u001a\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00032\b\u0010\u001f\u001a\u0004\u0018\u00010\u001eH\u0016\u00a2\u0006\u0004\b \u0010!J/\u0010$\u001a\u00020\u00042\b\u0010\u0019\u001a\u0004\u0018\u00010\u00182\f\u0010\u001a\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00032\u0006\u0010#\u001a\u00020\"H\u0016\u00a2\u0006\u0004\b$\u0010%J'\u0010)\u001a\u00020\u00042\u0006\u0010\u0014\u001a\u00020\f2\u000e\u0010(\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010'0&H\u0002\u00a2\u0006\u0004\b)\u0010*J\u0015\u0010+\u001a\b\u0012\u0004\u0012\u00020\b0\u0007H\u0002\u00a2\u0006\u0004\b+\u0010,R'\u00102\u001a\u0010\u0012\f\u0012\n\u0012\u0006\u0012\u0004\u0018\u00010'0&0-8\u0006@\u0006\u00a2\u0006\f\n\u0004\b.\u0010/\u001a\u0004\b0\u00101R\u0018\u00106\u001a\u0004\u0018\u0001038\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b4\u00105R&\u0010;\u001a\u0012\u0012\u0004\u0012\u00020\b07j\b\u0012\u0004\u0012\u00020\b`88\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b9\u0010:R\u0016\u0010?\u001a\u00020<8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b=\u0010>R\u001f\u0010B\u001a\b\u0012\u0004\u0012\u00020\b0-8\u0006@\u0006\u00a2\u0006\f\n\u0004\b@\u0010/\u001a\u0004\bA\u00101R\"\u0010I\u001a\u00020\u00128\0@\0X\u0080\u000e\u00a2\u0006\u0012\n\u0004\bC\u0010D\u001a\u0004\bE\u0010F\"\u0004\bG\u0010HR%\u0010L\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u00070-8\u0006@\u0006\u00a2\u0006\f\n\u0004\bJ\u0010/\u001a\u0004\bK\u00101R\u0016\u0010O\u001a\u00020\f8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bM\u0010N\u00a8\u0006T", d2 = {"Lcom/dralavo/templatemaker/ui/effectpanel/TmEffectItemViewModel;",
        "Lcom/dralavo/arch/viewmodel/BaseAndroidViewModel;", "Lg/r/w/t/c;", "Lg/r/w/t/a;", "Lm/w1;", "onCleared", "()V",
        "", "Lcom/dralavo/templatemaker/bean/EffectItem;", "firstDataList", "initFirstList", "(Ljava/util/List;)V", "",
        "page", "setPageNum", "(I)V", "getPageNum", "()I", "", "type", "curPage", "countPerPage", "k",
        "(Ljava/lang/String;II)V", "", "tag", "result", "p", "(Ljava/lang/Object;Lg/r/w/t/a;)V", "q", "", "throwable",
        "m", "(Ljava/lang/Object;Lg/r/w/t/a;Ljava/lang/Throwable;)V", "", "progress", "o",
        "(Ljava/lang/Object;Lg/r/w/t/a;F)V", "Lg/r/b/f/h;", "Lcom/dralavo/templatemaker/bean/GetEffectListByCateRsp;",
        "getEffectListRsp", "r", "(ILg/r/b/f/h;)V", "getCurEffectList", "()Ljava/util/List;",
        "Landroidx/lifecycle/MutableLiveData;", "a", "Landroidx/lifecycle/MutableLiveData;", "getEffectListResultRsp",
        "()Landroidx/lifecycle/MutableLiveData;", "effectListResultRsp", "Lcom/dralavo/templatemaker/TemplateService;",
        "e", "Lcom/dralavo/templatemaker/TemplateService;", "templateService", "Ljava/util/ArrayList;",
        "Lkotlin/collections/ArrayList;", "d", "Ljava/util/ArrayList;", "sameFirstList", "", "g", "Z", "isInit", "c",
        "getEffectUpdate", "effectUpdate", "h", "Ljava/lang/String;", "getEffType$material_component_biugoRelease",
        "()Ljava/lang/String;", "s", "(Ljava/lang/String;)V", "effType", "b", "getEffectList", "effectList", "f", "I",
        "pageNum", "Landroid/app/Application;", "application", "<init>", "(Landroid/app/Application;)V",
        "material-component_biugoRelease"}, mv = {1, 4, 2})
public final class TmEffectItemViewModel extends BaseAndroidViewModel implements DownloadListener<DownloadTask<?>> {
    public boolean isInit;
    @t.f.a.c_2
    public final MutableLiveData<EncodeConfig<GetEffectListByCateRsp>> effectListResultRsp = new MutableLiveData<>();
    @t.f.a.c_2
    public final MutableLiveData<List<EffectItem>> effectList = new MutableLiveData<>();
    @t.f.a.c_2
    public final MutableLiveData<EffectItem> effectUpdate = new MutableLiveData<>();
    public final ArrayList<EffectItem> sameFirstList = new ArrayList<>();
    public final TemplateService templateService;
    public int pageNum;
    @t.f.a.c_2
    public String effType;

    @d0(d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007", d2 = {"com/dralavo/templatemaker/ui/effectpanel/TmEffectItemViewModel$a",
            "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "material-component_biugoRelease"}, mv = {1, 4, 2})
    public static final class Companion {
    }

    public TmEffectItemViewModel(@t.f.a.d_2 Application application) {
        super(application);
        Axis.Companion companion = Axis.Companion;
        this.templateService = companion.getService(TemplateService.class);
        this.pageNum = 1;
        this.effType = "";
        ComponentDownloadService componentDownloadService = companion.getService(ComponentDownloadService.class);
        if (componentDownloadService != null) {
            componentDownloadService.register(this);
        }
    }

    public static final List access$getCurEffectList(TmEffectItemViewModel tmEffectItemViewModel) {
        return tmEffectItemViewModel.getCurEffectList();
    }

    public static final ArrayList access$getSameFirstList$p(TmEffectItemViewModel tmEffectItemViewModel) {
        return tmEffectItemViewModel.sameFirstList;
    }

    public final List<EffectItem> getCurEffectList() {
        List<EffectItem> value = this.effectList.getValue();
        return value == null ? new ArrayList<>() : value;
    }

    public static final void access$handleEffectListRsp(TmEffectItemViewModel tmEffectItemViewModel, int curPage, EncodeConfig encodeConfig) {
        tmEffectItemViewModel.handleEffectListRsp(curPage, encodeConfig);
    }

    public static void loadEffectListByCate$default(TmEffectItemViewModel tmEffectItemViewModel, String type, int curPage, int countPerPage, int mask, Object obj) {
        if ((mask & 4) != 0) {
            countPerPage = 15;
        }
        tmEffectItemViewModel.loadEffectListByCate(type, curPage, countPerPage);
    }

    @t.f.a.c_2
    public final MutableLiveData<List<EffectItem>> getEffectList() {
        return this.effectList;
    }

    @t.f.a.c_2
    public final MutableLiveData<EncodeConfig<GetEffectListByCateRsp>> getEffectListResultRsp() {
        return this.effectListResultRsp;
    }

    @t.f.a.c_2
    public final MutableLiveData<EffectItem> getEffectUpdate() {
        return this.effectUpdate;
    }

    public final int getPageNum() {
        return this.pageNum;
    }

    public final void initFirstList(@t.f.a.c_2 List<EffectItem> list) {
        if (this.isInit) {
            return;
        }
        this.isInit = true;
        this.sameFirstList.addAll(list);
        this.effectList.setValue(this.sameFirstList);
    }

    public final void loadEffectListByCate(@t.f.a.d_2 String type, int curPage, int countPerPage) {
        TemplateService templateService = this.templateService;
        if (templateService != null) {
            z<EncodeConfig<GetEffectListByCateRsp>> effectListByCate = templateService.getEffectListByCate(type, curPage, countPerPage);
            if (effectListByCate != null) {
                z<EncodeConfig<GetEffectListByCateRsp>> mapped = effectListByCate.map(new o_2<EncodeConfig<GetEffectListByCateRsp>, EncodeConfig<GetEffectListByCateRsp>>() {
                    @Override
                    public final EncodeConfig<GetEffectListByCateRsp> apply(@t.f.a.c_2 EncodeConfig<GetEffectListByCateRsp> encodeConfig) {
                        TmEffectItemViewModel tmEffectItemViewModel = TmEffectItemViewModel.this;
                        TmEffectItemViewModel.access$handleEffectListRsp(tmEffectItemViewModel, curPage, encodeConfig);
                        return encodeConfig;
                    }
                });
                if (mapped != null) {
                    newCall(mapped, new ResultCallback<EncodeConfig<GetEffectListByCateRsp>>() {
                        @Override
                        public final void onCallback(LoadResult<EncodeConfig<GetEffectListByCateRsp>> loadResult) {
                            GetEffectListByCateRsp.Data data;
                            if (loadResult != null) {
                                EncodeConfig encodeConfig = loadResult.data;
                                if (encodeConfig != null) {
                                    GetEffectListByCateRsp getEffectListByCateRsp = (GetEffectListByCateRsp) encodeConfig.data;
                                    if (!(getEffectListByCateRsp == null || (data = getEffectListByCateRsp.getData()) == null)) {
                                        data.setPage(curPage);
                                        ArrayList<EffectItem> list = data.getList();
                                        if (list != null) {
                                            if (curPage == 1) {
                                                ArrayList newList = new ArrayList(TmEffectItemViewModel.access$getSameFirstList$p(TmEffectItemViewModel.this));
                                                newList.addAll(list);
                                                TmEffectItemViewModel.this.getEffectList().setValue(newList);
                                            } else {
                                                ArrayList newList = new ArrayList();
                                                if (TmEffectItemViewModel.access$getCurEffectList(TmEffectItemViewModel.this).size() > 0) {
                                                    newList.addAll(TmEffectItemViewModel.access$getCurEffectList(TmEffectItemViewModel.this));
                                                }
                                                newList.addAll(list);
                                                TmEffectItemViewModel.this.getEffectList().setValue(newList);
                                            }
                                        }
                                    }
                                    TmEffectItemViewModel.this.getEffectListResultRsp().setValue(encodeConfig);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onFailure(@t.f.a.d_2 Object obj, @t.f.a.d_2 DownloadTask<?> downloadTask, @t.f.a.d_2 Throwable th) {
        EffectItem matched;
        AppLogger.i("TmEffectItemViewModel", "onFailure:url:" + (downloadTask != null ? downloadTask.getUrl() : null) + ",path:" + (downloadTask != null ? downloadTask.getPath() : null));
        if (downloadTask instanceof EffectTask) {
            Iterator<EffectItem> it = getCurEffectList().iterator();
            while (true) {
                if (!it.hasNext()) {
                    matched = null;
                    break;
                }
                matched = it.next();
                EffectItem candidate = matched;
                if (candidate.getId() == ((int) downloadTask.getEffectId()) && f0.a(candidate.getVideoSource(), downloadTask.getUrl())) {
                    break;
                }
            }
            EffectItem item = matched;
            if (item != null) {
                item.setStatus(2);
                this.effectUpdate.setValue(item);
            }
        } else if (downloadTask instanceof FontTask) {
            Iterator<EffectItem> it2 = getCurEffectList().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    matched = null;
                    break;
                }
                matched = it2.next();
                if (f0.a(matched.getFontUrl(), ((FontTask) downloadTask).getEffect().getFontUrl())) {
                    break;
                }
            }
            EffectItem item = matched;
            if (item != null) {
                item.setFontStatus(2);
                this.effectUpdate.setValue(item);
            }
        }
    }

    @Override
    public void onLoading(@t.f.a.d_2 Object obj, @t.f.a.d_2 DownloadTask<?> downloadTask, float progress) {
        EffectItem matched;
        AppLogger.i("TmEffectItemViewModel", "onLoading:url:" + (downloadTask != null ? downloadTask.getUrl() : null) + ",path:" + (downloadTask != null ? downloadTask.getPath() : null));
        if (downloadTask instanceof EffectTask) {
            Iterator<EffectItem> it = getCurEffectList().iterator();
            while (true) {
                if (!it.hasNext()) {
                    matched = null;
                    break;
                }
                matched = it.next();
                EffectItem candidate = matched;
                if (candidate.getId() == ((int) downloadTask.getEffectId()) && f0.a(candidate.getVideoSource(), downloadTask.getUrl())) {
                    break;
                }
            }
            EffectItem item = matched;
            if (f0.a(this.effectUpdate.getValue(), item) && this.effectUpdate.getValue() != null && item != null && item.getStatus() == 0) {
                return;
            }
            if (item != null) {
                item.setStatus(0);
                this.effectUpdate.setValue(item);
            }
        } else if (downloadTask instanceof FontTask) {
            Iterator<EffectItem> it2 = getCurEffectList().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    matched = null;
                    break;
                }
                matched = it2.next();
                if (f0.a(matched.getFontUrl(), ((FontTask) downloadTask).getEffect().getFontUrl())) {
                    break;
                }
            }
            EffectItem item = matched;
            if (f0.a(this.effectUpdate.getValue(), item) && this.effectUpdate.getValue() != null && item != null && item.getFontStatus() == 0) {
                return;
            }
            if (item != null) {
                item.setFontStatus(0);
                this.effectUpdate.setValue(item);
            }
        }
    }

    @Override
    public void onCleared() {
        ComponentDownloadService componentDownloadService = Axis.Companion.getService(ComponentDownloadService.class);
        if (componentDownloadService != null) {
            componentDownloadService.unRegister(this);
        }
        super.onCleared();
    }

    @Override
    public void onStart(@t.f.a.d_2 Object obj, @t.f.a.d_2 DownloadTask<?> downloadTask) {
        EffectItem matched;
        AppLogger.i("TmEffectItemViewModel", "onStart:url:" + (downloadTask != null ? downloadTask.getUrl() : null) + ",path:" + (downloadTask != null ? downloadTask.getPath() : null));
        if (downloadTask instanceof EffectTask) {
            Iterator<EffectItem> it = getCurEffectList().iterator();
            while (true) {
                if (!it.hasNext()) {
                    matched = null;
                    break;
                }
                matched = it.next();
                EffectItem candidate = matched;
                if (candidate.getId() == ((int) downloadTask.getEffectId()) && f0.a(candidate.getVideoSource(), downloadTask.getUrl())) {
                    break;
                }
            }
            EffectItem item = matched;
            if (item != null) {
                item.setStatus(0);
                this.effectUpdate.setValue(item);
            }
        } else if (downloadTask instanceof FontTask) {
            Iterator<EffectItem> it2 = getCurEffectList().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    matched = null;
                    break;
                }
                matched = it2.next();
                if (f0.a(matched.getFontUrl(), ((FontTask) downloadTask).getEffect().getFontUrl())) {
                    break;
                }
            }
            EffectItem item = matched;
            if (item != null) {
                item.setFontStatus(0);
                this.effectUpdate.setValue(item);
            }
        }
    }

    @Override
    public void onSuccess(@t.f.a.d_2 Object obj, @t.f.a.d_2 DownloadTask<?> downloadTask) {
        EffectItem matched;
        AppLogger.i("TmEffectItemViewModel", "onSuccess:url:" + (downloadTask != null ? downloadTask.getUrl() : null) + ",path:" + (downloadTask != null ? downloadTask.getPath() : null));
        if (downloadTask instanceof EffectTask) {
            Iterator<EffectItem> it = getCurEffectList().iterator();
            while (true) {
                if (!it.hasNext()) {
                    matched = null;
                    break;
                }
                matched = it.next();
                EffectItem candidate = matched;
                if (candidate.getId() == ((int) downloadTask.getEffectId()) && f0.a(candidate.getVideoSource(), downloadTask.getUrl())) {
                    break;
                }
            }
            EffectItem item = matched;
            if (item != null) {
                item.setStatus(1);
                item.setEffectZipPath(downloadTask.getPath());
                this.effectUpdate.setValue(item);
            }
        } else if (downloadTask instanceof FontTask) {
            Iterator<EffectItem> it2 = getCurEffectList().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    matched = null;
                    break;
                }
                matched = it2.next();
                if (f0.a(matched.getFontUrl(), ((FontTask) downloadTask).getEffect().getFontUrl())) {
                    break;
                }
            }
            EffectItem item = matched;
            if (item != null) {
                item.setFontStatus(1);
                item.setFontPath(downloadTask.getPath());
                this.effectUpdate.setValue(item);
            }
        }
    }

    // 过滤掉已显示过的特效, 并根据本地文件和下载中的任务设置字体与特效状态
    public final void handleEffectListRsp(int curPage, EncodeConfig<GetEffectListByCateRsp> encodeConfig) {
        ArrayList<EffectItem> arrayList;
        GetEffectListByCateRsp rsp = encodeConfig.data;
        GetEffectListByCateRsp.Data rspData;
        if (rsp != null && (rspData = rsp.getData()) != null) {
            arrayList = rspData.getList();
        } else {
            arrayList = null;
        }
        if (arrayList != null) {
            HashSet hashSet = new HashSet();
            if (curPage == 1) {
                Iterator<EffectItem> it = this.sameFirstList.iterator();
                while (it.hasNext()) {
                    hashSet.add(it.next().getId());
                }
            } else {
                Iterator<EffectItem> it2 = getCurEffectList().iterator();
                while (it2.hasNext()) {
                    hashSet.add(it2.next().getId());
                }
            }
            GetEffectListByCateRsp rsp2 = encodeConfig.data;
            GetEffectListByCateRsp.Data rspData2;
            ArrayList<EffectItem> rspList;
            List<EffectItem> filteredList;
            if (rsp2 != null && (rspData2 = rsp2.getData()) != null && (rspList = rspData2.getList()) != null) {
                Collection<EffectItem> collection = new ArrayList<>();
                for (EffectItem candidate : rspList) {
                    if (!hashSet.contains(candidate.getId())) {
                        collection.add(candidate);
                    }
                }
                filteredList = CollectionsKt___CollectionsKt.H0(collection);
            } else {
                filteredList = null;
            }
            if (filteredList != null) {
                Iterator<EffectItem> it3 = filteredList.iterator();
                while (it3.hasNext()) {
                    EffectItem item = it3.next();
                    List<InputBean> inputList = item.getInputList();
                    InputBean inputBean = inputList != null ? CollectionsKt___CollectionsKt.V(inputList) : null;
                    String fontName = inputBean != null ? inputBean.fontName : null;
                    FontManager fontManager = FontManager.INSTANCE;
                    if (fontManager.needDownload(fontName)) {
                        item.setFontStatus(-1);
                        item.setFontPath(null);
                        item.setFontUrl(null);
                    } else {
                        item.setFontStatus(1);
                        item.setFontPath(fontName != null ? fontManager.getFontFile(fontName).getAbsolutePath() : null);
                        item.setFontUrl(null);
                    }
                    DownloadTask<EffectItem> effectTask = new EffectTask(item);
                    String downloadTag = DownloadTags.tagOf(effectTask.getPath());
                    File file = new File(effectTask.getPath());
                    item.setEffType(this.effType);
                    item.setStatus(-1);
                    if (file.isFile() && file.exists()) {
                        item.setStatus(1);
                        item.setEffectZipPath(effectTask.getPath());
                    } else {
                        ComponentDownloadService componentDownloadService = Axis.Companion.getService(ComponentDownloadService.class);
                        if (componentDownloadService != null) {
                            if (componentDownloadService.isDownloading(downloadTag)) {
                                item.setStatus(0);
                            }
                        }
                    }
                }
            }
            GetEffectListByCateRsp rsp3 = encodeConfig.data;
            if (rsp3 != null) {
                GetEffectListByCateRsp.Data rspData3 = rsp3.getData();
                if (rspData3 != null) {
                    ArrayList<EffectItem> list = rspData3.getList();
                    if (list != null) {
                        list.clear();
                        if (filteredList != null) {
                            list.addAll(filteredList);
                        }
                    }
                }
            }
        }
    }

    public final void setEffType(@t.f.a.c_2 String str) {
        this.effType = str;
    }

    public final void setPageNum(int page) {
        this.pageNum = page;
    }
}
