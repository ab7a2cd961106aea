package app.india.check;

import android.text.TextUtils;

import com.ai.fly.base.R;
import com.ai.fly.base.report.ReportHelper;
import com.ai.fly.base.repository.CacheType;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.UserId;
import com.ai.fly.login.LoginService;
import com.bi.basesdk.AppService;
import com.yy.mobile.http.HostInterceptor;

import app.cache.CommonServiceBase;
import app.cache.GsonCacheFactory;
import app.cache.JceCacheFactory;
import app.cache.JceRequestBase;
import app.common.DebugFlags;
import app.common.PrefStore;
import app.data.repository.CacheFactory;
import app.log.Logger;
import app.mediastore.CommonUtils2;
import app.wup.WupConverterFactory;
import app.wup.WupFuncName;
import app.wup.WupRequest;
import app.wup.WupServiceName;

import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;
import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

@ServiceRegister(serviceInterface = CommonService.class)
public class CommonServiceImpl extends CommonServiceBase implements CommonService {

    public String appName = "bfly";

    public OkHttpClient okHttpClient;

    public RetrofitEx phpRetrofit;

    public RetrofitEx wupRetrofit;

    public CacheFactory gsonCacheFactory;

    public CacheFactory jceCacheFactory;

    public String debugDeviceId;
    public String debugCountry;
    public String debugLanguage;
    public String debugDeviceQuality;

    public List<PhpInterceptor> interceptors = new ArrayList<>();

    public CommonServiceImpl() {
        String phpBaseUri = DebugFlags.isDebug() ? "http://test-api.app-one.example" :  CommonServiceImpl.getPhpBaseUrl();
        String wupBaseUri = DebugFlags.isDebug() ? "http://test-wup.app-one.example" : CommonServiceImpl.getWupBaseUrl();
        debugCountry = PrefStore.getString(R.string.pre_key_debug_country, "");
        debugLanguage = PrefStore.getString(R.string.pre_key_debug_language, "");
        debugDeviceQuality = PrefStore.getString(R.string.pre_key_debug_device_quality, "");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.a(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return interceptPhp(chain);
            }
        });
        clientBuilder.a(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return interceptWup(chain);
            }
        });
        clientBuilder.a(new HostInterceptor());
        clientBuilder.f(30, TimeUnit.SECONDS);
        clientBuilder.r(30, TimeUnit.SECONDS);
        clientBuilder.u(30, TimeUnit.SECONDS);
        ReportHelper.INSTANCE.configureBuilder(clientBuilder);

        okHttpClient = clientBuilder.build();

        phpRetrofit = new RetrofitEx.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(phpBaseUri)
                .build();
        String generalId = "vfui";
        wupRetrofit = new RetrofitEx.Builder()
                .client(okHttpClient)
                .addConverterFactory(WupConverterFactory.create(generalId, userIdProvider))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(wupBaseUri)
                .build();

        gsonCacheFactory = new GsonCacheFactory(getApplication());
        jceCacheFactory = new JceCacheFactory(getApplication());
    }

    private Boolean saveDebugCountry(String country) throws Exception {
        debugCountry = country;
        PrefStore.putString(R.string.pre_key_debug_country, country);
        return true;
    }

    private Boolean saveDebugDeviceQuality(String deviceQuality) throws Exception {
        debugDeviceQuality = deviceQuality;
        PrefStore.putString(R.string.pre_key_debug_device_quality, deviceQuality);
        return true;
    }

    private Boolean saveDebugLanguage(String language) throws Exception {
        debugLanguage = language;
        PrefStore.putString(R.string.pre_key_debug_language, language);
        return true;
    }

    private Response interceptPhp(Interceptor.Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        try {
            LoginService loginService = Axis.Companion.getService(LoginService.class);
            long uid = 0;
            if (loginService != null) {
                uid = loginService.getUid();
            }
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.a("dw-version", CommonUtils2.getAppVersionName());
            requestBuilder.a("dw-version-code", CommonUtils2.getVersionCodeText());
            requestBuilder.a("dw-os", "adr");
            requestBuilder.a("dw-sys-country", CommonUtils2.getSystemCountry());
            requestBuilder.a("dw-language", getLanguage());
            requestBuilder.a("dw-uid", String.valueOf(uid));
            requestBuilder.a("dw-appname", getAppName());
            requestBuilder.a("dw-deviceid", getGuid());
            try {
                requestBuilder.a("dw-country", getCountry());
            } catch (Exception e) {
                requestBuilder.a("dw-country", "unknown");
            }
            try {
                requestBuilder.a("dw-machaine", getDeviceModel());
            } catch (Exception e) {
                requestBuilder.a("dw-machaine", "exception");
            }
            requestBuilder.a("dw-sys-version", CommonUtils2.getSdkVersion());
            requestBuilder.a("Dw-Ua", CommonUtils2.getRequestHeader());
            return chain.proceed(requestBuilder.build());
        } catch (Throwable e) {
            String url = chain.request().url().toString();
            long time = System.currentTimeMillis() - start;
            Invocation invocation = chain.request().tag(Invocation.class);
            if (invocation != null) {
                logRequestError(e, invocation, url, time);
            } else {
                Logger.getLogger("OKHttp").error(e, "url=%s time=%d", url, time);
            }
            throw e;
        }
    }

    private Response interceptWup(Interceptor.Chain chain) throws IOException {
        Invocation invocation = chain.request().tag(Invocation.class);
        WupServiceName serviceName = invocation != null ? invocation.method().getAnnotation(WupServiceName.class) : null;
        WupFuncName funcName = invocation != null ? invocation.method().getAnnotation(WupFuncName.class) : null;
        if (serviceName == null || funcName == null) { // php请求
            if (interceptors != null && interceptors.size() > 0) {
                for (PhpInterceptor interceptor : interceptors) {
                    Interceptor.Chain temp = interceptor.intercept(chain);
                    if (temp != null) {
                        chain = temp;
                    }
                }
            }
        }
        return chain.proceed(chain.request());
    }

    public final void logRequestError(Throwable e, Invocation invocation, String url, long time) {
        WupServiceName serviceName = invocation.method().getAnnotation(WupServiceName.class);
        WupFuncName funcName = invocation.method().getAnnotation(WupFuncName.class);
        if (serviceName != null && funcName != null) {
            Logger.getLogger("Retrofit-Wup").error(e, "serviceName=%s funcName=%s url=%s time=%d", serviceName.value(), funcName.value(), url, time);
        } else {
            Logger.getLogger("Retrofit-PHP").error(e, "url=%s time=%d", url, time);
        }
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public RetrofitEx getRetrofit(ServerApiType type) {
        if (ServerApiType.PHP == type) {
            return phpRetrofit;
        } else { // Wup
            return wupRetrofit;
        }
    }

    @Override
    public CacheFactory getCacheFactory(CacheType type) {
        if (type == CacheType.JSON) {
            return gsonCacheFactory;
        } else {
            return jceCacheFactory;
        }
    }

    @Override
    public OkHttpClient getCommonOkHttpClient() {
        return okHttpClient;
    }

    @Override
    public Single<Boolean> setDebugCountry(String country) {
        return Single.just(country).map(value -> saveDebugCountry(value));
    }

    @Override
    public String getDebugCountry() {
        return debugCountry;
    }

    @Override
    public String getCountry() {
        if (TextUtils.isEmpty(debugCountry)) {
            return CommonUtils2.getCountryCode();
        } else {
            return debugCountry;
        }
    }

    @Override
    public Single<Boolean> setDebugDeviceQuality(String deviceQuality) {
        return Single.just(deviceQuality).map(value -> saveDebugDeviceQuality(value));
    }

    @Override
    public String getDebugDeviceQuality() {
        return debugDeviceQuality;
    }

    @Override
    public void setDebugDeviceId(String debugDeviceId) {
        this.debugDeviceId = debugDeviceId;
    }

    @Override
    public String getGuid() {
        if (TextUtils.isEmpty(debugDeviceId)) {
            return CommonUtils2.getDeviceId();
        }
        return debugDeviceId;
    }

    @Override
    public String getDeviceModel() {
        if (!TextUtils.isEmpty(debugDeviceQuality)) {
            return debugDeviceQuality;
        }
        return CommonUtils2.getDeviceModel();
    }

    @Override
    public String getLanguage() {
        if (TextUtils.isEmpty(debugLanguage)) {
            return CommonUtils2.getLanguage();
        } else {
            return debugLanguage;
        }
    }

    @Override
    public Single<Boolean> setDebugLanguage(String language) {
        return Single.just(language).map(value -> saveDebugLanguage(value));
    }

    @Override
    public String getDebugLanguage() {
        return debugLanguage;
    }

    @Override
    public String getVersion() {
        return CommonUtils2.getAppVersionName();
    }

    @Override
    public String getUA() {
        return CommonUtils2.getRequestHeader();
    }

    @Override
    public String getHeaderDwOs() {
        return "adr";
    }

    public static String getPhpBaseUrl() {
        String baseUrl;
        AppService appService = Axis.Companion.getService(AppService.class);
        if (appService == null || appService.isIFlyPkg() || appService.isVFlyPkg()) {
            // 默认或 vfly
            baseUrl = "http://api.app-one.example";
        } else if (appService.isNoizzPkg()) {
            baseUrl = "https://api.app-two.example";
        } else if (appService.isBiugoPkg()) {
            baseUrl = "http://api.app-three.example";
        } else {
            // 默认或 vfly
            baseUrl = "http://api.app-one.example";
        }
        return baseUrl;
    }

    public static String getWupBaseUrl() {
        String baseW;
        AppService appService = Axis.Companion.getService(AppService.class);
        if (appService == null || appService.isIFlyPkg() || appService.isVFlyPkg()) {
            // 默认或 vfly
            baseW = "http://wup.app-one.example";
        } else if (appService.isNoizzPkg()) {
            baseW = "https://wup.app-two.example";
        } else if (appService.isBiugoPkg()) {
            baseW = "https://wup.app-three.example";
        } else {
            // 默认或 vfly
            baseW = "http://wup.app-one.example";
        }
        return baseW;
    }

    public WupRequest userIdProvider = new JceRequestBase<UserId>() {
        @Override
        public UserId buildResult() {
            LoginService loginService = Axis.Companion.getService(LoginService.class);
            if (loginService != null) {
                return loginService.getUserId();
            } else {
                return null;
            }
        }
    };

    @Override
    public void addPhpHttpClientInterceptor(PhpInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }
}
