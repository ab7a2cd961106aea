package core.base.app.module.service;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;

import retrofit2.RetrofitEx;

import tv.athena.core.axis.Axis;

/**
 * Base of the app's module services: hands them the shared Retrofit of each server type.
 */
public abstract class BaseService {

    public RetrofitEx getRetrofit(ServerApiType type) {
        return Axis.Companion.getService(CommonService.class).getRetrofit(type);
    }
}
