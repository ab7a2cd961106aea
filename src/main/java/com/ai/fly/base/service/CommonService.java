package com.ai.fly.base.service;

import androidx.annotation.Keep;

import com.ai.fly.base.repository.CacheType;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.wup.VF.UserId;
import com.dralavo.arch.repository.DataSourceFactory;

import io.reactivex.Single;

import app.india.check.PhpInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.RetrofitEx;

/**
 * Host-wide settings and network plumbing resolved through Axis; BaseRepository and
 * ReportServiceImpl rely on it being registered.
 */
@Keep
public interface CommonService {

    /**
     * 语种
     */
    String getLanguage();

    /**
     * 国家
     */
    String getCountry();

    /**
     * 地区
     */
    String getRegion();

    /**
     * guid
     */
    String getGuid();

    void setAppName(String appName);

    String getAppName();

    String getUA();

    /**
     * get host cache factory like Json, Wup Cache Factory.
     */
    DataSourceFactory getCacheFactory(CacheType type);

    /**
     * get common http client
     */
    OkHttpClient getCommonOkHttpClient();

    String getHeaderDwOs();

    /**
     * get host retrofit instance like Php Retrofit, Wup Retrofit.
     */
    RetrofitEx getRetrofit(ServerApiType type);

    /**
     * 添加 PHP 请求拦截器
     *
     * @see PhpInterceptor
     */
    void addPhpHttpClientInterceptor(PhpInterceptor interceptor);

    /**
     * ReportServiceImpl puts this VF UserId into the tId field of push-status and share-video
     * requests.
     */
    UserId getUserId();

    String getDeviceModel();

    String getVersion();

    Single<Boolean> setDebugLanguage(String language);

    Single<Boolean> setDebugCountry(String country);

    String getDebugDeviceQuality();

    String getDebugLanguage();

    String getDebugCountry();

    void setDebugDeviceId(String sDeviceId);

    Single<Boolean> setDebugDeviceQuality(String level);

    /**
     * Empty nested interface with no members.
     */
    interface CommonServiceTag {
    }
}
