/*
 * Implements the video editor's server API service over Retrofit: query sends a token, requestApi
 * sends a signed JSON payload to an "ai/" route, and upload sends a file as multipart form data.
 * Each public entry point builds its request through a matching *Call helper, runs it
 * synchronously and turns HTTP failures and exceptions into a result object instead of throwing.
 * Signed calls hash the route, the lower-cased OS header from the common service and a seconds
 * timestamp with MD5. A per-request timeout hook, registered in the constructor, lengthens
 * timeouts for the two upload routes.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.ai.fly.base.repository.BaseRepository;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.util.JsonUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dralavo.commonutil.util.EnvUtil;
import com.dralavo.log.Logger2;
import com.yy.bi.videoeditor.interfaces.VeServices;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.serverapi.QueryResult;
import com.yy.bi.videoeditor.serverapi.ServerAPIService;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;
import tv.athena.util.RuntimeInfo;

import app.india.check.PhpInterceptor;
import app.picker.format.FormatUtils;
import app.util3.Md5Utils;

import org.jetbrains.annotations.NotNull;

/**
 * Registered as the provider of the editor's server API service interface; the base class supplies
 * the Retrofit instance behind the api field.
 */
@ServiceRegister(serviceInterface = ServerAPIService.class)
public class ServerApiRepositoryImpl extends BaseRepository implements ServerAPIService {

    public interface ServerRetrofitApi {

        /**
         * The JSON payload goes in the query string as data, beside timestamp and sign, not in a
         * request body.
         */
        @POST
        Call<com.yy.bi.videoeditor.serverapi.ApiResult> requestApi2(@Url String url, @Query("r") String route, @Query("data") String data, @Query("timestamp") String timestamp, @Query("sign") String sign);


        @POST
        Call<QueryResult> queryToken(@Url String url, @Query("r") String route, @Query("token") String token);

        /**
         * Only the file is a multipart part; r, timestamp, sign and mime_type come from the map as
         * query parameters.
         */
        @Multipart
        @POST
        Call<com.yy.bi.videoeditor.serverapi.UploadResult> uploadFile(@Url String url, @QueryMap Map<String, String> params, @Part MultipartBody.Part file);

    }

    /**
     * Field initialisers run before the constructor body, so this hook is already set when the
     * constructor registers it.
     */
    public PhpInterceptor phpInterceptor = builder -> applyUploadTimeout(builder);
    /**
     * Built once per instance from the base repository's Retrofit for the PHP server type.
     */
    public ServerRetrofitApi api = getRetrofit(ServerApiType.PHP).create(ServerRetrofitApi.class);

    /**
     * Looks up the extension as written, without lower-casing, so an upper-case extension may find
     * no type and give null.
     */
    public static String getMimeTypeFromUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
    }

    public static String getImageHost() {
        return "https://img.server.example/index.php";
    }

    public static String getApiHost() {
        return "https://api.server.example/index.php";
    }

    /**
     * Reads the r query parameter of each outgoing request; for index/uploadImg or
     * index/uploadFile, e.g. ...?r=index/uploadFile&sign=..., it returns a chain with 60-second
     * connect, read and write timeouts, while any other route gets the chain unchanged.
     */
    public static Interceptor.Chain applyUploadTimeout(Interceptor.Chain builder) {
        String url = builder.request().url().toString();
        Uri parseUri = Uri.parse(url);
        String route = parseUri.getQueryParameter("r");
        //index/uploadImg为上传图片(url)
        //index/uploadFile为上传文件
        boolean isUpload = "index/uploadImg".equals(route) || "index/uploadFile".equals(route);
        //上传设置单独的超时时间限制
        if (isUpload) {
            Logger2.debug("ServerAPIRepositoryImpl", "通用服务端接口的上传超时时间设置成80");
            TimeUnit unit = TimeUnit.SECONDS;
            // The with* methods return new chains, so the result must be reassigned for the longer
            // timeouts to take effect.
            builder = builder.withConnectTimeout(60, unit).withReadTimeout(60, unit).withWriteTimeout(60, unit);
        }
        return builder;
    }

    /**
     * Registers the timeout hook only when the common service is available; without it, uploads do
     * not get the longer timeouts from this hook.
     */
    public ServerApiRepositoryImpl() {
        CommonService commonService = Axis.Companion.getService(CommonService.class);
        if (commonService != null) {
            commonService.addPhpHttpClientInterceptor(phpInterceptor);
        }
    }

    /**
     * Content URIs ask the app's content resolver; all others go by the lower-cased extension, so
     * a.PNG maps like a.png. Returns null when no type is known.
     */
    public String getMimeType(@NotNull Uri uri) {
        String mimeType = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            ContentResolver cr = RuntimeInfo.getAppContext().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Both base URLs switch to the test host when the environment reports a test server, otherwise
     * using the image host for uploads and the API host for the other calls.
     */
    public final String getUploadBaseUrl() {
        return EnvUtil.isTestServer() ? "https://test.server.example/index.php" : getImageHost();
    }

    public final String getApiBaseUrl() {
        return EnvUtil.isTestServer() ? "https://test.server.example/index.php" : getApiHost();
    }

    /**
     * Uses the fixed route ai/query and sends only the token, with no timestamp or sign.
     */
    public final Call<QueryResult> queryCall(@NotNull String url, String token) {
        return api.queryToken(url, "ai/query", token);
    }

    /**
     * The route is prefixed before signing, so route x is sent and signed as ai/x. The timestamp
     * is whole seconds, e.g. 1234567 ms gives 1234; sign is the MD5 hex of
     * route:ai/x&call_from:<os>&content:1234, with the OS header lower-cased.
     */
    public final Call<com.yy.bi.videoeditor.serverapi.ApiResult> requestCall(@NotNull String url, String route, String data) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        route = "ai/" + route;
        String text = "route:" + route + "&call_from:" + Axis.Companion.getService(CommonService.class).getHeaderDwOs().toLowerCase() + "&content:" + timestamp.replace(" ", "");
        String sign = Md5Utils.md5Hex(text);
        return api.requestApi2(url, route, data, timestamp, sign);
    }

    /**
     * Signs the fixed route index/uploadFile the same way as requestCall, then sends r, timestamp,
     * sign and mime_type as query parameters and the file under the form field upload with its own
     * name.
     */
    public final Call<com.yy.bi.videoeditor.serverapi.UploadResult> uploadCall(File file) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String route = "index/uploadFile";
        String text = "route:" + route + "&call_from:" + Axis.Companion.getService(CommonService.class).getHeaderDwOs().toLowerCase() + "&content:" + timestamp.replace(" ", "");
        String sign = Md5Utils.md5Hex(text);


        Map<String, String> params = new HashMap<>();
        params.put("r", route);
        params.put("timestamp", timestamp);
        params.put("sign", sign);

        String mimeType = getMimeType(Uri.fromFile(file));
        if (mimeType == null) {
            mimeType = getMimeTypeFromUrl(file.getAbsolutePath());
            if (mimeType == null) {
                mimeType = "application/*";
            }
        }
        params.put("mime_type", mimeType);

        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("upload", file.getName(), requestFile);
        return api.uploadFile(getUploadBaseUrl(), params, body);
    }

    /**
     * Blocks on execute, so it must run off the main thread. A 2xx response returns the parsed
     * body; any other status returns a result carrying the HTTP code and reason phrase; an
     * exception is printed, sent to Crashlytics and turned into code -75 with a network error
     * message.
     */
    @Override
    public QueryResult query(String token) {
        try {
            Call<QueryResult> call = queryCall(getApiBaseUrl(), token);
            Response<QueryResult> response = call.execute();
            if (response.isSuccessful()) {
                return response.body();
            }
            QueryResult r = new QueryResult();
            r.code = response.code();
            r.message = response.message();
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        QueryResult r = new QueryResult();
        r.code = -75;
        r.message = "Network error.";
        return r;
    }

    /**
     * Serialises cfg to JSON for the data parameter and follows the same pattern as query; any
     * exception thrown while serialising or sending ends in the catch and yields code -76.
     */
    @Override
    public com.yy.bi.videoeditor.serverapi.ApiResult requestApi(String route, InputBean.ServerInputCfg cfg) {
        try {
            String data = JsonUtil.toJson(cfg);
            Call<com.yy.bi.videoeditor.serverapi.ApiResult> call = requestCall(getApiBaseUrl(), route, data);

            Response<com.yy.bi.videoeditor.serverapi.ApiResult> response = call.execute();
            if (response.isSuccessful()) {
                return response.body();
            }
            com.yy.bi.videoeditor.serverapi.ApiResult r = new com.yy.bi.videoeditor.serverapi.ApiResult();
            r.code = response.code();
            r.message = response.message();
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        com.yy.bi.videoeditor.serverapi.ApiResult r = new com.yy.bi.videoeditor.serverapi.ApiResult();
        r.code = -76;
        r.message = "Network error.";
        return r;
    }

    /**
     * Counts success only when the server flag is set, data is present and data.url is an http or
     * https URL; that body is returned as is. Otherwise a new result is built: server code and
     * message for a rejected body, -63 for an empty body, the HTTP status with a network error
     * message for a non-2xx response, -55 for a socket timeout and -58 for any other exception.
     */
    @Override
    public com.yy.bi.videoeditor.serverapi.UploadResult upload(File file) {
        long begin = System.currentTimeMillis();
        // Holds the outcome text for the statistics event sent in finally; each branch sets it
        // before returning.
        String result = null;
        try {
            Call<com.yy.bi.videoeditor.serverapi.UploadResult> call = uploadCall(file);
            Response<com.yy.bi.videoeditor.serverapi.UploadResult> response = call.execute();

            int responseCode = 0;
            String respMsg = "Network error.";

            if (response.isSuccessful()) {
                Logger2.info("ServerAPIRepositoryImpl", "uploadFile is Successful");

                com.yy.bi.videoeditor.serverapi.UploadResult r = response.body();
                if (r != null) {
                    if (r.isSuccess() && r.data != null && URLUtil.isNetworkUrl(r.data.url)) {
                        Logger2.info("ServerAPIRepositoryImpl", "uploadFile success " + r.data.url);
                        result = "成功";
                        return r;
                    } else {
                        Logger2.error("ServerAPIRepositoryImpl", "uploadFile failed. code=" + r.code + ", msg=" + r.message);
                        result = "失败(" + r.code + "),"+ r.message;

                        responseCode = r.code;
                        respMsg = r.message;
                    }
                } else {
                    Logger2.error("ServerAPIRepositoryImpl", "uploadFile result is null");
                    result = "失败(result is null)";

                    responseCode = -63;
                    respMsg = "Network error.";
                }
            } else {
                Logger2.error("ServerAPIRepositoryImpl", "uploadFile is not Successful, " + response.code());
                result = "失败(httpcode=" + response.code() + ")";

                responseCode = response.code();
            }

            com.yy.bi.videoeditor.serverapi.UploadResult r = new com.yy.bi.videoeditor.serverapi.UploadResult();
            r.code = responseCode;
            r.message = respMsg;

            return r;
        } catch (SocketTimeoutException e) {
            Logger2.exception("ServerAPIRepositoryImpl", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            result = e.getMessage();

            com.yy.bi.videoeditor.serverapi.UploadResult r = new com.yy.bi.videoeditor.serverapi.UploadResult();
            r.code = -55;
            r.message = "Timeout";

            return r;
        } catch (Exception e) {
            Logger2.exception("ServerAPIRepositoryImpl", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            result = e.getMessage();

            com.yy.bi.videoeditor.serverapi.UploadResult r = new com.yy.bi.videoeditor.serverapi.UploadResult();
            r.code = -58;
            r.message = "Network error.";

            return r;
        } finally {
            VeServices.getInstance().getStatistics().reportEvent("ServerImageHandlerUploadResult", result != null ? result : "未知错误");
            VeServices.getInstance().getStatistics().reportEvent("ServerImageHandlerUploadSpendTime", FormatUtils.formatDuration(System.currentTimeMillis() - begin));
        }
    }


}
