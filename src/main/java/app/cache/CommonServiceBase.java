/*
 * Base for services that need the app's shared network and cache setup. getCacheFactory and
 * getRetrofit look up the registered CommonService through Axis on every call and return its
 * factory or client. fetch runs a cache-and-server read through a DataRepository.
 * CommonServiceImpl extends this class and overrides both lookups to return its own fields.
 */
package app.cache;

import com.ai.fly.base.repository.CacheType;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;

import com.dralavo.arch.repository.DataRepository;
import com.dralavo.arch.repository.DataSourceFactory;
import com.dralavo.arch.repository.FetchPolicy;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.arch.repository.FetchTask;
import app.data.repository.MediaListener;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.RetrofitEx;

import tv.athena.core.axis.Axis;

public class CommonServiceBase extends MediaListener {

    public DataSourceFactory getCacheFactory(CacheType type) {
        return Axis.Companion.getService(CommonService.class).getCacheFactory(type);
    }


    public RetrofitEx getRetrofit(ServerApiType type) {
        return Axis.Companion.getService(CommonService.class).getRetrofit(type);
    }


    /**
     * Reads and writes the cache and asks the server as the policy says, as the repositories do.
     */
    public <T> Observable<FetchResult2<T>> fetch(FetchPolicy policy, FetchTask<T> cacheKey, Single<T> source) {
        // A new repository is built for each call, so no repository state is kept between fetches
        // here.
        return new DataRepository().fetch(policy, cacheKey, source);
    }
}
