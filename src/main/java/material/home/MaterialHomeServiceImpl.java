/*
 * Serves material home data through a Retrofit client for the PHP server type and a JSON cache
 * factory. Most getters pass a Retrofit Single to the inherited fetch, along with a FetchPolicy
 * and a cache task. Cached calls use a fixed key or a key built from the request arguments.
 * Uncached calls pass ONLY_NET with a null task. The ad and search getters skip fetch and return
 * the raw RestResponse stream. The class also creates the home fragment and opens the category
 * screen.
 */
package material.home;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.base.repository.CacheType;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.material.home.MaterialHomeFragment;
import com.ai.fly.material.home.MaterialHomeService;
import com.ai.fly.material.home.bean.GetBannerCateRsp;
import com.ai.fly.material.home.bean.GetEntranceCateRsp;
import com.ai.fly.material.home.bean.GetMaterialListRsp;
import com.ai.fly.material.home.bean.GetSearchHotWordsRsp;
import com.ai.fly.material.home.bean.MaterialCategory;
import com.ai.fly.material.home.bean.SearchMaterialRsp;
import com.ai.fly.material.home.category.MaterialCategoryActivity;
import com.bi.basesdk.pojo.MaterialItem;
import com.dralavo.arch.repository.FetchPolicy;

import com.dralavo.arch.repository.DataSourceFactory;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.arch.repository.FetchTask;

import app.cache.CommonServiceBase;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import tv.athena.annotation.ServiceRegister;

/**
 * The annotation names MaterialHomeService as the interface this class is registered under.
 */
@ServiceRegister(serviceInterface = MaterialHomeService.class)
public class MaterialHomeServiceImpl extends CommonServiceBase implements MaterialHomeService {
    public MaterialHomeApi api;
    public DataSourceFactory cacheFactory;

    /**
     * Both fields are filled once here from CommonServiceBase helpers. Every request method reads
     * api, and the cached paths also read cacheFactory.
     */
    public MaterialHomeServiceImpl() {
        api = getRetrofit(ServerApiType.PHP).create(MaterialHomeApi.class);
        cacheFactory = getCacheFactory(CacheType.JSON);
    }

    public interface MaterialHomeApi {
        /**
         * 获取banner分类
         */
        @GET("/index.php?r=Vfly/GetBannerCate")
        Single<GetBannerCateRsp> fetchBannerCates();

        /**
         * 获取入口分类
         */
        @GET("/index.php?r=umake/getEntrance")
        Single<GetEntranceCateRsp> fetchEntranceCates();

        /**
         * 获取搜索热词
         */
        @GET("/index.php?r=vfly/getSearchHotWords")
        Single<GetSearchHotWordsRsp> fetchSearchHotWords();

        /**
         * 获取素材列表
         */
        @GET("/index.php?r=vfly/materialList")
        Single<GetMaterialListRsp> getMaterialList(@Query("page") int page, @Query("num") int num
                , @Query("type") String type, @Query("small_type") String small_type);

        /**
         * 获取首页列表的广告素材数据
         */
        @GET("/index.php?r=vfly/getTopAdMaterials")
        Observable<RestResponse<List<MaterialItem>>> fetchTopAdMaterials(@Query("channel") String channel);

        @GET("/index.php?r=vfly/searchMaterial")
        Observable<RestResponse<SearchMaterialRsp>> searchMaterialPage(
                @Query("keyword") String keyword, @Query("page") int page, @Query("num") int num);
    }

    /**
     * When isCache is true, the fixed key home_banner_cate is paired with CACHE_NET. When it is
     * false, a null task is passed with ONLY_NET.
     */
    public Observable<FetchResult2<GetBannerCateRsp>> getBannerCates(boolean isCache) {
        if (isCache) {
            FetchTask cacheKey = cacheFactory.create(GetBannerCateRsp.class, "home_banner_cate");
            return fetch(FetchPolicy.CACHE_NET, cacheKey, api.fetchBannerCates());
        }
        return fetch(FetchPolicy.ONLY_NET, null, api.fetchBannerCates());
    }

    /**
     * Makes the same choice as getBannerCates, keyed home_entrance_cate.
     */
    public Observable<FetchResult2<GetEntranceCateRsp>> getEntranceCates(boolean isCache) {
        if (isCache) {
            FetchTask cacheKey = cacheFactory.create(GetEntranceCateRsp.class, "home_entrance_cate");
            return fetch(FetchPolicy.CACHE_NET, cacheKey, api.fetchEntranceCates());
        }
        return fetch(FetchPolicy.ONLY_NET, null, api.fetchEntranceCates());
    }

    /**
     * Hot words have no opt-out: they always use CACHE_NET under search_hot_words.
     */
    public Observable<FetchResult2<GetSearchHotWordsRsp>> getSearchHotWords() {
        FetchTask cacheKey = cacheFactory.create(GetSearchHotWordsRsp.class, "search_hot_words");
        return fetch(FetchPolicy.CACHE_NET, cacheKey, api.fetchSearchHotWords());
    }

    @Override
    public Fragment getMaterialHomeFragment() {
        // Returns a new fragment on every call rather than a shared one.
        return MaterialHomeFragment.newInstance();
    }

    @Override
    public Observable<FetchResult2<GetMaterialListRsp>> getMaterialList(int page, int num, String type, String small_type) {
        // Only page 1 gets a cache task, and its key joins all four arguments. For example, page
        // 1, num 20, type a and a null small_type give material_list_1_20_a_null, because %s
        // prints null as that word. Later pages go ONLY_NET with no key.
        if (page == 1) {
            //获取每个type/smallType素材列表缓存
            String cacheKeyName = String.format("material_list_%d_%d_%s_%s", page, num, type, small_type);
            FetchTask cacheKey = cacheFactory.create(GetMaterialListRsp.class, cacheKeyName);
            return fetch(FetchPolicy.CACHE_NET, cacheKey, api.getMaterialList(page, num, type, small_type));
        }
        return fetch(FetchPolicy.ONLY_NET, null, api.getMaterialList(page, num, type, small_type));
    }

    /**
     * Ad and search requests come straight from the API, with no fetch, cache task or policy.
     */
    public Observable<RestResponse<List<MaterialItem>>> getTopAdMaterials(String channel) {
        return this.api.fetchTopAdMaterials(channel);
    }

    public Observable<RestResponse<SearchMaterialRsp>> searchMaterials(String keyword, int page, int num) {
        return this.api.searchMaterialPage(keyword, page, num);
    }

    @Override
    public Observable<FetchResult2<GetMaterialListRsp>> getHomeMaterialList(int page, int num, String type, String small_type, FetchPolicy fetchPolicy) {
        // The home list's own policy picks the source; page 1 keeps its cache key as in getMaterialList.
        String cacheKeyName = String.format("material_list_%d_%d_%s_%s", page, num, type, small_type);
        // A key is built unless the request is ONLY_NET past page 1. Page 1 always gets a key,
        // even with ONLY_NET. Page 3 with CACHE_NET, num 20, type a and small_type b gets
        // material_list_3_20_a_b.
        FetchTask cacheKey = page == 1 || fetchPolicy != FetchPolicy.ONLY_NET ? cacheFactory.create(GetMaterialListRsp.class, cacheKeyName) : null;
        return fetch(fetchPolicy, cacheKey, api.getMaterialList(page, num, type, small_type));
    }

    @Override
    public void startCategoryActivity(Context context,String type,String midType) {
        // Only type and name are filled in, with midType stored as the name; the other
        // MaterialCategory fields keep their defaults.
        MaterialCategory materialCategory = new MaterialCategory();
        materialCategory.type = type;
        materialCategory.name = midType;
        MaterialCategoryActivity.start(context, materialCategory);
    }

}
