/*
 * Declares the material home module's contract: the home fragment, a category screen launcher, and
 * paged material list fetches emitted as FetchResult2 Observables.
 */
package com.ai.fly.material.home;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.ai.fly.material.home.bean.GetMaterialListRsp;

import com.dralavo.arch.repository.FetchPolicy;
import com.dralavo.arch.repository.FetchResult2;

import io.reactivex.Observable;

@Keep
 public interface MaterialHomeService {

        Fragment getMaterialHomeFragment();

        void startCategoryActivity(Context context, String key, String cateId);

        Observable<FetchResult2<GetMaterialListRsp>> getMaterialList(
                int page, int catId,String from,String checkType);

        /**
         * Unlike getMaterialList, the caller also passes the page size num and a FetchPolicy.
         */
        Observable<FetchResult2<GetMaterialListRsp>> getHomeMaterialList(
                int page, int num, String categoryType, String secondsCategoryType, FetchPolicy fetchPolicy);
    }
