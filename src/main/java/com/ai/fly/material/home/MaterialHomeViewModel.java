package com.ai.fly.material.home;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.base.event.EventKeyValue;
import com.ai.fly.base.event.EventName;
import com.ai.fly.material.home.bean.GetBannerCateRsp;
import com.ai.fly.material.home.bean.GetMaterialListRsp;
import com.ai.fly.material.home.bean.MaterialBanner;
import com.ai.fly.material.home.bean.MaterialCategory;
import com.bi.basesdk.pojo.MaterialItem;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.arch.viewmodel.BaseViewModel;
import com.dralavo.arch.viewmodel.CallResult;
import com.dralavo.commonutil.util.DimensionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import kotlin.Pair;
import tv.athena.core.axis.Axis;

/**
 * The home tab's data: the banners and categories with the first page, each page of materials,
 * and for a new user the materials of the ad that brought them (MainViewModel posts its media
 * source: EventName to put them at the top of the list, EventKeyValue with the material id to
 * show that one in a float).
 */
public class MaterialHomeViewModel extends BaseViewModel {
    /** Materials per page. */
    static final int PAGE_SIZE = 20;

    public final MutableLiveData<List<MaterialCategory>> categoryData = new MutableLiveData<>();
    public final MutableLiveData<List<MaterialBanner>> bannerData = new MutableLiveData<>();
    public final MutableLiveData<FetchResult2<GetMaterialListRsp>> materialListData = new MutableLiveData<>();
    public final MutableLiveData<List<MaterialItem>> newUserMaterialData = new MutableLiveData<>();
    public final MutableLiveData<Pair<MaterialItem, String>> singleMaterialData = new MutableLiveData<>();

    private final MaterialHomeRepository repository;
    private String mediaSource = "";

    public MaterialHomeViewModel() {
        repository = (MaterialHomeRepository) Axis.Companion.getService(MaterialHomeService.class);
        EventBus.getDefault().register(this);
    }

    /**
     * Page 1 also fetches the banners and categories, from the cache first.
     */
    public void loadData(int page) {
        if (page == 1) {
            newCall(repository.getBannerCate(true), this::onBannerCateLoaded);
        }
        newCall(repository.getMaterialList(page, PAGE_SIZE, null, null), result -> {
            if (result.data != null) {
                materialListData.setValue(result.data);
            }
        });
    }

    private void onBannerCateLoaded(CallResult<FetchResult2<GetBannerCateRsp>> result) {
        GetBannerCateRsp rsp = result.data == null ? null : result.data.data;
        // A failed request keeps what the cache showed.
        if (rsp != null && rsp.code >= 0 && rsp.data != null) {
            bannerData.setValue(rsp.data.banner);
            categoryData.setValue(rsp.data.category);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInsertTopMaterials(EventName event) {
        mediaSource = event.name;
        newCall(repository.getTopAdMaterials(event.name), result -> {
            if (result.data != null && result.data.code >= 0) {
                newUserMaterialData.setValue(result.data.data);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMaterialFloat(EventKeyValue event) {
        mediaSource = event.value;
        String biId = event.key;
        newCall(repository.getTopAdMaterials(event.value), result -> {
            RestResponse<List<MaterialItem>> rsp = result.data;
            if (rsp == null || rsp.data == null || TextUtils.isEmpty(biId)) {
                return;
            }
            for (MaterialItem item : rsp.data) {
                if (biId.equals(item.biId)) {
                    singleMaterialData.setValue(new Pair<>(item, event.value));
                    return;
                }
            }
        });
    }

    public String getMediaSource() {
        return mediaSource;
    }

    /**
     * The banner is as wide as the screen less its 16dp margins, at 5:2.
     */
    public int getBannerHeight(Activity activity) {
        return (DimensionUtil.getScreenWidth() - DimensionUtil.dip2px(32)) * 2 / 5;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        EventBus.getDefault().unregister(this);
    }
}
