/*
 * Builds the networking and cache pieces handed out through CommonService: one OkHttp client
 * shared by a Gson-based PHP Retrofit and a Wup Retrofit, plus JSON and Jce cache factories. Each
 * request on the client gets dw-* headers and error logging in interceptPhp, then passes through
 * interceptWup, where requests not mapped to a Wup servant run the registered PhpInterceptor
 * hooks, then HostInterceptor. Country, language and device-quality overrides are loaded from
 * preferences at construction and saved by their setters; the device-id override lives only in
 * memory. Base URLs depend on the debug flag, then on the app package.
 */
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
import com.ai.fly.base.repository.JsonCacheFactory;
import com.ai.fly.base.repository.JceCacheFactory;
import com.ai.fly.base.repository.WupRequest;
import app.picker.debug.DebugFlags;
import app.common.storage.prefs.PrefStore;
import com.dralavo.arch.repository.DataSourceFactory;
import app.common.log.Logger;
import app.mediastore.CommonUtils2;
import com.dralavo.net.wup.converter.WupConverterFactory;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;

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

    /**
     * Sent as the dw-appname header until setAppName replaces it.
     */
    public String appName = "bfly";

    public OkHttpClient okHttpClient;

    public RetrofitEx phpRetrofit;

    public RetrofitEx wupRetrofit;

    public DataSourceFactory gsonCacheFactory;

    public DataSourceFactory jceCacheFactory;

    /**
     * debugDeviceId starts null on every construction because it is never read from or saved to
     * preferences. For all four overrides, empty or null means no override.
     */
    public String debugDeviceId;
    public String debugCountry;
    public String debugLanguage;
    public String debugDeviceQuality;

    /**
     * Hooks run by interceptWup in the order they were added. addPhpHttpClientInterceptor keeps
     * out null and duplicates.
     */
    public List<PhpInterceptor> interceptors = new ArrayList<>();

    public CommonServiceImpl() {
        // Debug builds use the test hosts; other builds pick hosts from the running package.
        String phpBaseUri = DebugFlags.isDebug() ? "http://test-api.app-one.example" :  CommonServiceImpl.getPhpBaseUrl();
        String wupBaseUri = DebugFlags.isDebug() ? "http://test-wup.app-one.example" : CommonServiceImpl.getWupBaseUrl();
        // An empty stored value means no override, and the getters fall back to the device's own
        // value.
        debugCountry = PrefStore.getString(R.string.pre_key_debug_country, "");
        debugLanguage = PrefStore.getString(R.string.pre_key_debug_language, "");
        debugDeviceQuality = PrefStore.getString(R.string.pre_key_debug_device_quality, "");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they were added. So headers are set
        // before the PHP hooks and HostInterceptor see the request, and interceptPhp's try block
        // also covers failures from everything after it.
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return interceptPhp(chain);
            }
        });
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return interceptWup(chain);
            }
        });
        clientBuilder.addInterceptor(new HostInterceptor());
        // Each call made through this client gets 30 seconds for connect, read and write.
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        ReportHelper.INSTANCE.configureBuilder(clientBuilder);

        okHttpClient = clientBuilder.build();

        // Both Retrofit instances share okHttpClient, so PHP and Wup calls get the same headers,
        // hooks and timeouts.
        phpRetrofit = new RetrofitEx.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(phpBaseUri)
                .build();
        String generalId = "vfui";
        // userIdProvider is declared further down, but instance field initializers run before the
        // constructor body, so it is already set here.
        wupRetrofit = new RetrofitEx.Builder()
                .client(okHttpClient)
                .addConverterFactory(WupConverterFactory.create(generalId, userIdProvider))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(wupBaseUri)
                .build();

        // These are the factories imported from com.ai.fly.base.repository, not the ones in
        // app.cache.
        gsonCacheFactory = new JsonCacheFactory(getApplication());
        jceCacheFactory = new JceCacheFactory(getApplication());
    }

    /**
     * Updates the field and preferences, then returns true, which becomes the value of the Single
     * from setDebugCountry.
     */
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

    /**
     * Adds app, device and user headers to every request on the client, Wup ones included. Any
     * Throwable from building headers or from the rest of the chain is logged with the URL and
     * elapsed milliseconds, then rethrown unchanged.
     */
    private Response interceptPhp(Interceptor.Chain chain) throws IOException {
        long start = System.currentTimeMillis();
        try {
            LoginService loginService = Axis.Companion.getService(LoginService.class);
            // 0 is sent as dw-uid when no LoginService is registered.
            long uid = 0;
            if (loginService != null) {
                uid = loginService.getUid();
            }
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.addHeader("dw-version", CommonUtils2.getAppVersionName());
            requestBuilder.addHeader("dw-version-code", CommonUtils2.getVersionCodeText());
            requestBuilder.addHeader("dw-os", "adr");
            requestBuilder.addHeader("dw-sys-country", CommonUtils2.getSystemCountry());
            requestBuilder.addHeader("dw-language", getLanguage());
            requestBuilder.addHeader("dw-uid", String.valueOf(uid));
            requestBuilder.addHeader("dw-appname", getAppName());
            requestBuilder.addHeader("dw-deviceid", getGuid());
            // If the country lookup throws, the header is still sent, as "unknown".
            try {
                requestBuilder.addHeader("dw-country", getCountry());
            } catch (Exception e) {
                requestBuilder.addHeader("dw-country", "unknown");
            }
            try {
                // getDeviceModel returns the debug device quality when one is set, so that
                // override reaches this header.
                requestBuilder.addHeader("dw-machaine", getDeviceModel());
            } catch (Exception e) {
                requestBuilder.addHeader("dw-machaine", "exception");
            }
            requestBuilder.addHeader("dw-sys-version", CommonUtils2.getSdkVersion());
            requestBuilder.addHeader("Dw-Ua", CommonUtils2.getRequestHeader());
            return chain.proceed(requestBuilder.build());
        } catch (Throwable e) {
            String url = chain.request().url().toString();
            long time = System.currentTimeMillis() - start;
            // Retrofit tags the requests it creates with an Invocation. Requests made directly on
            // the OkHttp client have none and are logged under the OKHttp tag.
            Invocation invocation = chain.request().tag(Invocation.class);
            if (invocation != null) {
                logRequestError(e, invocation, url, time);
            } else {
                Logger.withTag("OKHttp").error(String.format("url=%s time=%d", url, time), e);
            }
            throw e;
        }
    }

    /**
     * Treats a request as PHP unless its Retrofit method carries both ServantName and FuncName;
     * requests with no Invocation count as PHP too. Each hook may hand back a replacement chain,
     * and null keeps the current one. Example: if hook A returns chain X and hook B returns null,
     * the request proceeds on X.
     */
    private Response interceptWup(Interceptor.Chain chain) throws IOException {
        Invocation invocation = chain.request().tag(Invocation.class);
        ServantName serviceName = invocation != null ? invocation.method().getAnnotation(ServantName.class) : null;
        FuncName funcName = invocation != null ? invocation.method().getAnnotation(FuncName.class) : null;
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
        // Proceeds once, with the request of whichever chain the hooks left in place.
        return chain.proceed(chain.request());
    }

    /**
     * Logs under Retrofit-Wup with the servant and function names when both annotations are
     * present, and under Retrofit-PHP otherwise.
     */
    public final void logRequestError(Throwable e, Invocation invocation, String url, long time) {
        ServantName serviceName = invocation.method().getAnnotation(ServantName.class);
        FuncName funcName = invocation.method().getAnnotation(FuncName.class);
        if (serviceName != null && funcName != null) {
            Logger.withTag("Retrofit-Wup").error(String.format("serviceName=%s funcName=%s url=%s time=%d", serviceName.value(), funcName.value(), url, time), e);
        } else {
            Logger.withTag("Retrofit-PHP").error(String.format("url=%s time=%d", url, time), e);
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
        // PHP_REPORT shares the PHP client. Every other type, including null, gets the Wup client.
        if (ServerApiType.PHP == type || ServerApiType.PHP_REPORT == type) {
            return phpRetrofit;
        } else { // Wup
            return wupRetrofit;
        }
    }

    @Override
    public DataSourceFactory getCacheFactory(CacheType type) {
        // Only JSON gets the Gson-based factory. Any other type, including null, gets the Jce one.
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
        // The save runs only when the returned Single is subscribed, and it runs on the
        // subscriber's thread. The same holds for the other debug setters.
        return Single.just(country).map(value -> saveDebugCountry(value));
    }

    @Override
    public String getDebugCountry() {
        return debugCountry;
    }

    @Override
    public String getCountry() {
        // An empty override falls back to the system country code. getRegion and the dw-country
        // header both go through here.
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
        // With no override set, the device's own id is used.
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
    public String getRegion() {
        return getCountry();
    }

    @Override
    public UserId getUserId() {
        // Returns null when no LoginService is registered.
        return userIdProvider.newStruct();
    }

    @Override
    public String getHeaderDwOs() {
        return "adr";
    }

    /**
     * No AppService, the ifly package, the vfly package and any unknown package all get the first
     * host. noizz and biugo get their own hosts. getWupBaseUrl follows the same rules.
     */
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

    /**
     * Passed to the Wup converter and used by getUserId. Each newStruct call reads LoginService
     * anew, so it follows the current login, and it gives null without that service.
     */
    public WupRequest<UserId> userIdProvider = new WupRequest<UserId>() {
        @Override
        public UserId newStruct() {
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
        // Duplicates are found with equals through contains.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }
}
