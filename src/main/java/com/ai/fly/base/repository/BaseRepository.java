/*
 * Repository base that gives subclasses the app-wide cache factories and RetrofitEx clients. It
 * looks up CommonService through Axis on every call and delegates to it with the chosen CacheType
 * or ServerApiType; no state is kept here.
 */
package com.ai.fly.base.repository;

import com.ai.fly.base.service.CommonService;
import com.dralavo.arch.repository.DataRepository;
import com.dralavo.arch.repository.DataSourceFactory;

import retrofit2.RetrofitEx;

import tv.athena.core.axis.Axis;

public class BaseRepository extends DataRepository {

    public DataSourceFactory getCacheFactory(CacheType type) {
        return Axis.Companion.getService(CommonService.class).getCacheFactory(type);
    }

    public RetrofitEx getRetrofit(ServerApiType type) {
        return Axis.Companion.getService(CommonService.class).getRetrofit(type);
    }

}
