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

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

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
