package app.cache;

import com.ai.fly.base.repository.CacheType;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;

import com.dralavo.arch.repository.DataSourceFactory;
import app.data.repository.MediaListener;

import retrofit2.RetrofitEx;

import tv.athena.core.axis.Axis;

public class CommonServiceBase extends MediaListener {

    public DataSourceFactory getCacheFactory(CacheType type) {
        return Axis.Companion.getService(CommonService.class).getCacheFactory(type);
    }


    public RetrofitEx getRetrofit(ServerApiType type) {
        return Axis.Companion.getService(CommonService.class).getRetrofit(type);
    }

}
