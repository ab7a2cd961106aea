package com.dralavo.davinci.editor.module;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralavo.davinci.editor.module.bean.CategoryItem;
import com.dralavo.davinci.editor.module.bean.CategoryResult;
import com.dralavo.davinci.editor.module.bean.Result;
import com.dralavo.davinci.editor.module.bean.StickerItem;
import com.dralavo.davinci.editor.module.bean.StickerResult;
import com.dralavo.davinci.editor.module.exception.DeException;

import davinci.editor.repository.DavinciRepository;
import davinci.editor.repository.ResultCallback;
import davinci.editor.repository.ViewState;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u000f\u0012\u0006\u0010$\u001a\u00020#\u00a2\u0006\u0004\b%\u0010&J#\u0010\u0006\u001a\u0018\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u00040\u0003j\b\u0012\u0004\u0012\u00020\u0004`\u00050\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007J+\u0010\f\u001a\u0018\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u000b0\u0003j\b\u0012\u0004\u0012\u00020\u000b`\u00050\n2\u0006\u0010\t\u001a\u00020\b\u00a2\u0006\u0004\b\f\u0010\rJ\u0013\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u000e0\u0002\u00a2\u0006\u0004\b\u000f\u0010\u0007J%\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u000e0\u00022\u0006\u0010\t\u001a\u00020\b2\b\b\u0002\u0010\u0011\u001a\u00020\u0010\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u000f\u0010\u0015\u001a\u00020\u0014H\u0014\u00a2\u0006\u0004\b\u0015\u0010\u0016R\u0016\u0010\u001a\u001a\u00020\u00178\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\u0019R^\u0010\u001f\u001aJ\u0012\u0004\u0012\u00020\b\u0012\u001a\u0012\u0018\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u000b0\u0003j\b\u0012\u0004\u0012\u00020\u000b`\u00050\n0\u001bj$\u0012\u0004\u0012\u00020\b\u0012\u001a\u0012\u0018\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u000b0\u0003j\b\u0012\u0004\u0012\u00020\u000b`\u00050\n`\u001c8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u001d\u0010\u001eR,\u0010\"\u001a\u0018\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u00040\u0003j\b\u0012\u0004\u0012\u00020\u0004`\u00050\n8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b \u0010!\u00a8\u0006'", d2 = {"Lcom/dralavo/davinci/editor/module/StickerViewModel;", "Landroidx/lifecycle/AndroidViewModel;", "Landroidx/lifecycle/LiveData;", "Ljava/util/ArrayList;", "Lcom/dralavo/davinci/editor/module/bean/CategoryItem;", "Lkotlin/collections/ArrayList;", "i", "()Landroidx/lifecycle/LiveData;", "", "categoryType", "Landroidx/lifecycle/MutableLiveData;", "Lcom/dralavo/davinci/editor/module/bean/StickerItem;", "j", "(Ljava/lang/String;)Landroidx/lifecycle/MutableLiveData;", "Lg/r/g/n/e/c;", "k", "", "page", "l", "(Ljava/lang/String;I)Landroidx/lifecycle/LiveData;", "Lm/w1;", "onCleared", "()V", "Lg/r/g/n/e/b;", "c", "Lg/r/g/n/e/b;", "repository", "Ljava/util/HashMap;", "Lkotlin/collections/HashMap;", "b", "Ljava/util/HashMap;", "stickerListMap", "a", "Landroidx/lifecycle/MutableLiveData;", "category", "Landroid/app/Application;", "context", "<init>", "(Landroid/app/Application;)V", "module-davincieditor_release"}, mv = {1, 4, 0})
public final class StickerViewModel extends AndroidViewModel {
    public final MutableLiveData<ArrayList<CategoryItem>> category = new MutableLiveData<>();
    public final HashMap<String, MutableLiveData<ArrayList<StickerItem>>> stickerListMap = new HashMap<>();
    public final DavinciRepository repository = new DavinciRepository();

    public StickerViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "context");
    }

    @NotNull
    public final LiveData<ArrayList<CategoryItem>> getCategory() {
        return this.category;
    }

    @NotNull
    public final LiveData<ArrayList<CategoryItem>> getCategoryList() {
        return getCategory();
    }

    @NotNull
    public final LiveData<ViewState> loadCategories() {
        return loadCategory();
    }

    @NotNull
    public final LiveData<ViewState> loadStickerPage(@NotNull String categoryType, int page) {
        return loadStickers(categoryType, page);
    }

    @NotNull
    public final MutableLiveData<ArrayList<StickerItem>> getStickerList(@NotNull String categoryType) {
        Intrinsics.checkNotNullParameter(categoryType, "categoryType");
        MutableLiveData<ArrayList<StickerItem>> mutableLiveData = this.stickerListMap.get(categoryType);
        if (mutableLiveData == null) {
            mutableLiveData = new MutableLiveData<>();
            this.stickerListMap.put(categoryType, mutableLiveData);
        }
        return mutableLiveData;
    }

    // View states: 2 = loading, 1 = failed, 0 = loaded
    @NotNull
    public final LiveData<ViewState> loadCategory() {
        MutableLiveData mutableLiveData = new MutableLiveData();
        mutableLiveData.postValue(new ViewState(2, 0, null, 0, 14, null));
        this.repository.fetchCategories(new ResultCallback<Result<CategoryResult>>() {
            @Override
            public void onError(@NotNull DeException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                mutableLiveData.postValue(new ViewState(1, e.getCode(), e.getContent(), 0, 8, null));
            }

            @Override
            public void onResponse(@NotNull Result<CategoryResult> res) {
                Intrinsics.checkNotNullParameter(res, "res");
                mutableLiveData.postValue(new ViewState(0, 0, null, 0, 14, null));
                CategoryResult result = res.getData();
                StickerViewModel.this.category.postValue(result != null ? result.getStickerCategory() : null);
            }
        });
        return mutableLiveData;
    }

    @NotNull
    public final LiveData<ViewState> loadStickers(@NotNull String categoryType, int page) {
        Intrinsics.checkNotNullParameter(categoryType, "categoryType");
        MutableLiveData mutableLiveData = new MutableLiveData();
        mutableLiveData.postValue(new ViewState(2, 0, null, 0, 14, null));
        this.repository.fetchStickers(categoryType, page, new ResultCallback<Result<StickerResult>>() {
            @Override
            public void onError(@NotNull DeException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                mutableLiveData.postValue(new ViewState(1, e.getCode(), e.getContent(), 0, 8, null));
            }

            @Override
            public void onResponse(@NotNull Result<StickerResult> res) {
                Intrinsics.checkNotNullParameter(res, "res");
                StickerResult result = res.getData();
                mutableLiveData.postValue(new ViewState(0, 0, null, result != null ? result.getTotalPageCount() : 0, 6, null));
                MutableLiveData<ArrayList<StickerItem>> stickerList = StickerViewModel.this.getStickerList(categoryType);
                // The first page replaces whatever was loaded before
                if (page == 1) {
                    ArrayList<StickerItem> value = stickerList.getValue();
                    if (value != null) {
                        value.clear();
                    }
                }
                if (stickerList.getValue() != null) {
                    ArrayList<StickerItem> value = stickerList.getValue();
                    if (value != null) {
                        StickerResult pageResult = res.getData();
                        ArrayList<StickerItem> list;
                        if (pageResult == null || (list = pageResult.getList()) == null) {
                            list = new ArrayList<>();
                        }
                        value.addAll(list);
                    }
                } else {
                    StickerResult pageResult = res.getData();
                    stickerList.setValue(pageResult != null ? pageResult.getList() : null);
                }
                stickerList.postValue(stickerList.getValue());
            }
        });
        return mutableLiveData;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        this.repository.cancelAll();
    }
}
