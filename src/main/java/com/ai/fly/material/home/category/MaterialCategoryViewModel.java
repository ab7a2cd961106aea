/*
 * Fetches one page of a category's materials through MaterialHomeRepository and publishes the
 * result on materialListLiveData, stamped with the page number that was requested.
 */
package com.ai.fly.material.home.category;

import androidx.lifecycle.MutableLiveData;

import com.ai.fly.material.home.MaterialHomeService;
import com.ai.fly.material.home.bean.GetMaterialListRsp;
import com.ai.fly.material.home.MaterialHomeRepository;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.arch.viewmodel.BaseViewModel;
import com.dralavo.arch.viewmodel.CallResult;

import tv.athena.core.axis.Axis;

public class MaterialCategoryViewModel extends BaseViewModel {

    public final MutableLiveData<FetchResult2<GetMaterialListRsp>> materialListLiveData = new MutableLiveData<>();

    public MaterialHomeRepository homeService;

    public MaterialCategoryViewModel() {
        // Assumes the registered MaterialHomeService is MaterialHomeRepository. Any other
        // implementation makes this cast throw.
        homeService = (MaterialHomeRepository) Axis.Companion.getService(MaterialHomeService.class);
    }

    public void loadMaterials(int page, String category, String subCategory) {
        // Page size is 10; the callback captures the requested page so that it can be written onto
        // the response.
        newCall(homeService.getMaterialList(page, 10, category, subCategory),
                result -> onListLoaded(page, result));
    }

    @SuppressWarnings("unchecked")
    private void onListLoaded(int page, CallResult result) {
        FetchResult2<GetMaterialListRsp> response = (FetchResult2<GetMaterialListRsp>) result.data;

        // A null result is dropped without notifying observers.
        if (response != null) {
            if (response.data != null && response.data.data != null) {
                // Replaces the server's page with the requested one; the fragment uses it to
                // choose between refresh and append and to compute the next page.
                response.data.data.page = page;
            }
            materialListLiveData.setValue(response);
        }
    }

}
