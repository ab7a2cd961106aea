package app.cache;

import com.ai.fly.base.repository.CacheType;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;

import app.data.repository.CacheFactory;
import app.data.repository.MediaListener;

import retrofit2.RetrofitEx;

import tv.athena.core.axis.Axis;

public class CommonServiceBase extends MediaListener {

    public CacheFactory getCacheFactory(CacheType type) {
        return Axis.Companion.getService(CommonService.class).getCacheFactory(type);
    }


    public RetrofitEx getRetrofit(ServerApiType type) {
        return Axis.Companion.getService(CommonService.class).getRetrofit(type);
    }

}
