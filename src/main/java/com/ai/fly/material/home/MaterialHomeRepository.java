/*
 * Implements MaterialHomeService over a Retrofit API on the PHP server and a JSON cache, and is
 * built for Axis by MaterialHomeService$$AxisBinder. Methods returning FetchResult2 go through
 * BaseRepository.fetch with a FetchPolicy and an optional cache task named by a string key. Cache
 * tasks are supplied only for banner categories, hot words and first pages of material lists;
 * later pages go network only. Search and top-ad calls hand back the raw API observables. It also
 * supplies the home fragment and opens the category screen.
 */
package com.ai.fly.material.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.base.repository.BaseRepository;
import com.ai.fly.base.repository.CacheType;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.material.home.bean.GetBannerCateRsp;
import com.ai.fly.material.home.bean.GetMaterialListRsp;
import com.ai.fly.material.home.bean.GetSearchHotWordsRsp;
import com.ai.fly.material.home.bean.MaterialCategory;
import com.ai.fly.material.home.bean.SearchMaterialRsp;
import com.ai.fly.material.home.category.MaterialCategoryActivity;
import com.bi.basesdk.pojo.MaterialItem;
import com.dralavo.arch.repository.DataSourceFactory;
import com.dralavo.arch.repository.FetchPolicy;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.arch.repository.FetchTask;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Locale;

import retrofit2.http.GET;
import retrofit2.http.Query;

import tv.athena.annotation.ServiceRegister;

@ServiceRegister(serviceInterface = MaterialHomeService.class)
public class MaterialHomeRepository extends BaseRepository implements MaterialHomeService {
    public MaterialApi api;
    public DataSourceFactory cacheFactory;

    /**
     * Each instance builds its own API client against the PHP server and a JSON-backed cache
     * factory.
     */
    public MaterialHomeRepository() {
        api = getRetrofit(ServerApiType.PHP).create(MaterialApi.class);
        cacheFactory = getCacheFactory(CacheType.JSON);
    }

    /**
     * With useCache the fetch uses CACHE_NET and a cache task under the fixed key
     * home_banner_cate; without it, network only with no cache task.
     */
    public Observable<FetchResult2<GetBannerCateRsp>> getBannerCate(boolean useCache) {
        if (useCache) {
            FetchTask cache = cacheFactory.create(GetBannerCateRsp.class, "home_banner_cate");
            return fetch(FetchPolicy.CACHE_NET, cache, api.getBannerCate());
        } else {
            return fetch(FetchPolicy.ONLY_NET, null, api.getBannerCate());
        }
    }

    public Observable<FetchResult2<GetSearchHotWordsRsp>> getSearchHotWords() {
        FetchTask cache = cacheFactory.create(GetSearchHotWordsRsp.class, "search_hot_words");
        return fetch(FetchPolicy.CACHE_NET, cache, api.getSearchHotWords());
    }

    /**
     * Returns the API observable directly, with no cache or FetchResult2 wrapping; searchMaterial
     * does the same.
     */
    public Observable<RestResponse<List<MaterialItem>>> getTopAdMaterials(String pkg) {
        return api.getTopAdMaterials(pkg);
    }

    @Override
    public Observable<FetchResult2<GetMaterialListRsp>> getMaterialList(int page, int num, String categoryType, String secondsCategoryType) {
        // Only page 1 gets a cache task. The key embeds all four arguments: page 1, num 20, type
        // "a" and a null second type give material_list_1_20_a_null, since String.format prints
        // null as null.
        if (page == 1) {
            // Unlike getHomeMaterialList, this uses the default locale, so %d follows that
            // locale's digits; the two build the same key only where the locale uses ASCII digits.
            String key = String.format("material_list_%d_%d_%s_%s", page, num, categoryType, secondsCategoryType);
            FetchTask cache = cacheFactory.create(GetMaterialListRsp.class, key);
            return fetch(FetchPolicy.CACHE_NET, cache, api.getMaterialList(page, num, categoryType, secondsCategoryType));
        } else {
            return fetch(FetchPolicy.ONLY_NET, null, api.getMaterialList(page, num, categoryType, secondsCategoryType));
        }
    }

    public Observable<RestResponse<SearchMaterialRsp>> searchMaterial(String keyword, int page, int num) {
        return api.searchMaterial(keyword, page, num);
    }

    @Override
    public Observable<FetchResult2<GetMaterialListRsp>> getHomeMaterialList(int page, int num, String categoryType, String secondsCategoryType, FetchPolicy fetchPolicy) {
        String key = String.format(Locale.US, "material_list_%d_%d_%s_%s", page, num, categoryType, secondsCategoryType);
        // ONLY_CACHE reads the cache under the key; the API call is still built and passed to
        // fetch.
        if (fetchPolicy == FetchPolicy.ONLY_CACHE) {
            FetchTask cache = cacheFactory.create(GetMaterialListRsp.class, key);
            return fetch(FetchPolicy.ONLY_CACHE, cache, api.getMaterialList(page, num, categoryType, secondsCategoryType));
        }
        // Any other policy is fetched as ONLY_NET; page 1 passes a cache task with the same key
        // the ONLY_CACHE branch reads, and later pages pass null.
        FetchTask cache = page == 1 ? cacheFactory.create(GetMaterialListRsp.class, key) : null;
        return fetch(FetchPolicy.ONLY_NET, cache, api.getMaterialList(page, num, categoryType, secondsCategoryType));
    }

    @Override
    public Fragment getMaterialHomeFragment() {
        return MaterialHomeFragment.newInstance();
    }

    @Override
    public void startCategoryActivity(Context context, String type, String name) {
        // Only type and name are set on the category before the activity starts.
        MaterialCategory materialCategory = new MaterialCategory();
        materialCategory.type = type;
        materialCategory.name = name;
        MaterialCategoryActivity.start(context, materialCategory);
    }

    public interface MaterialApi {

        /**
         * categoryType is sent as the type parameter and secondsCategoryType as small_type.
         */
        @GET("/index.php?r=vfly/materialList")
        Single<GetMaterialListRsp> getMaterialList(@Query("page") int page,
                                                   @Query("num") int num,
                                                   @Query("type") String categoryType,
                                                   @Query("small_type") String secondsCategoryType);

        @GET("/index.php?r=vfly/searchMaterial")
        Observable<RestResponse<SearchMaterialRsp>> searchMaterial(@Query("keyword") String keyword,
                                                                   @Query("page") int page,
                                                                   @Query("num") int num);

        /**
         * The pkg argument is sent as the channel query parameter.
         */
        @GET("/index.php?r=vfly/getTopAdMaterials")
        Observable<RestResponse<List<MaterialItem>>> getTopAdMaterials(@Query("channel") String pkg);

        @GET("/index.php?r=vfly/getSearchHotWords")
        Single<GetSearchHotWordsRsp> getSearchHotWords();

        @GET("/index.php?r=Vfly/GetBannerCate")
        Single<GetBannerCateRsp> getBannerCate();

    }
}
