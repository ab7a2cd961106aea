/*
 * Turns one finished network call's timing record into a flat string map for one of three call
 * kinds (image, plain HTTP and download) and writes it to the log. Each of the three static
 * PayloadHandler fields follows the same path. It sanitizes the URL into a prefix, reads timing,
 * size, status and error fields from the NetworkPayload, and adds device-wide values such as
 * network type, country and the protocol recorded for the host. It then tags the map with a type
 * of Image, HttpSpeed or Download. The handlers use only local variables, so calls can come in any
 * order, and the singleton INSTANCE only exposes them through getters.
 */
package app.metrics.report;

import com.template.common.network.HttpProtocolMgr;
import com.template.util.IActivityLifecycleService;
import com.template.util.RuntimeContext;

import app.sdk.api.AppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

import app.klog.api.KLog;

import tv.athena.core.axis.Axis;
import tv.athena.util.NetworkUtils;

public final class EncodeConfig {

    /**
     * Shared instance through which callers reach the handlers; the getters return the static
     * fields, so INSTANCE.getImageReporter() and EncodeConfig.imageReporter are the same object.
     */
    @NotNull
    public final static EncodeConfig INSTANCE = new EncodeConfig();

    /**
     * 图片请求的上报
     */
    @NotNull
    public final static PayloadHandler imageReporter = new PayloadHandler() {

        // Declares UnsupportedEncodingException because URLEncoder.encode is called with a charset
        // name; the map is rebuilt on every call, so each report reflects the network type and
        // country at that moment.
        @Override
        public void handle(@NotNull NetworkPayload data) throws UnsupportedEncodingException {
            // The sanitized prefix, not the raw URL, goes into the map under urlPrefix; the raw
            // URL appears only in the log lines below.
            String imUrlPrefix = UrlSanitizer.sanitizer.sanitize(data.getUrl());
            // Numbers pass through String.valueOf, so every value is a string; errMsg falls back
            // to the empty string when there is no exception or its message is null, and URL
            // encoding turns spaces into plus signs, so "read timed out" becomes "read+timed+out".
            // totalTime repeats callTime, and experiment is always empty.
            HashMap<String, String> extra = MapsKt.hashMapOf(
                    TuplesKt.to("dns", String.valueOf(data.getDnsTime())),
                    TuplesKt.to("dnsIp", data.getDnsIp()),
                    TuplesKt.to("dnsType", String.valueOf(data.getDnsType())),
                    TuplesKt.to("client", data.getClient()),
                    TuplesKt.to("ttfb", String.valueOf(data.getTtfb())),
                    TuplesKt.to("connect", String.valueOf(data.getConnectTime())),
                    TuplesKt.to("request", String.valueOf(data.getRequestTime())),
                    TuplesKt.to("reqSize", String.valueOf(data.getRequestSize())),
                    TuplesKt.to("response", String.valueOf(data.getResponseTime())),
                    TuplesKt.to("respSize", String.valueOf(data.getResponseSize())),
                    TuplesKt.to("code", String.valueOf(data.getCode())),
                    TuplesKt.to("httpCode", String.valueOf(data.getHttpCode())),
                    TuplesKt.to("errMsg", URLEncoder.encode(data.getException() == null || data.getException().getMessage() == null ? "" : data.getException().getMessage(), "utf-8")),
                    TuplesKt.to("network", "" + NetworkUtils.getNetworkType(RuntimeContext.getApplicationContext())),
                    TuplesKt.to("requestProtocol", HttpProtocolMgr.INSTANCE.getProtocolForHost(data.getHost())),
                    TuplesKt.to("country", AppInfo.getCountry()),
                    TuplesKt.to("waitTime", String.valueOf(data.getWaitTime())),
                    TuplesKt.to("callTime", String.valueOf(data.getCallTime())),
                    TuplesKt.to("address", data.getAddress()),
                    TuplesKt.to("age", data.getAge()),
                    TuplesKt.to("experiment", ""),
                    TuplesKt.to("contentType",data.getContentType()),
                    TuplesKt.to("extra", URLEncoder.encode(data.getExtra(), "utf-8")),
                    TuplesKt.to("protocol", ""+(data.getProtocol() == null ? "" : data.getProtocol())),
                    TuplesKt.to("urlPrefix", imUrlPrefix),
                    TuplesKt.to("type", "Image"),
                    TuplesKt.to("totalTime", String.valueOf(data.getCallTime()))
            );
            HashMap<String, String> cache = new HashMap<>();
            cache.put("urlPrefix", imUrlPrefix);
            cache.put("totalTime", String.valueOf(data.getCallTime()));
            cache.put("hostWithScheme", data.getHostWithScheme());
            cache.put("code", String.valueOf(data.getCode()));
            // A non-zero code counts as a failure here: only then is the whole map written at the
            // wtf level with the raw URL, so a successful image load logs nothing from this
            // branch.
            if(data.getCode()!=0) {
                KLog.wtf("MetricsMonitor-Image", "report Image : URL:" + data.getUrl() + " Time: " + data.getCallTime() + "  Extra: " + extra + " ");
            }
            // For a successful load whose URL holds both "vdefault" and "/webp", writes a
            // comma-separated line of URL, call time minus wait time and response size; a call
            // time of 350 with a wait time of 50 logs 300 as the second field.
            if(data.getUrl().contains("vdefault") && data.getUrl().contains("/webp") && data.getCode()==0){
                KLog.wtf("TestImageSpeed",data.getUrl()+","+(data.getCallTime()-data.getWaitTime())+","+data.getResponseSize());
            }
        }
    };

    /**
     * Instance accessor for the static image handler; returns the same object on every call.
     */
    @NotNull
    public final PayloadHandler getImageReporter() {
        return imageReporter;
    }

    /**
     * 常规请求的上报
     */
    @NotNull
    public final static PayloadHandler basicReporter = new PayloadHandler() {

        // Unlike the image and download handlers, this one reports the exception type in errMsg,
        // plus the trace id, scenes, retry count and two app-state flags, and it logs every call
        // at info level with the sanitized prefix instead of the raw URL.
        @Override
        public void handle(@NotNull NetworkPayload data) throws UnsupportedEncodingException {
            // Prefix built by UrlSanitizer; it is both the urlPrefix value and the URL shown in
            // this handler's log line.
            String httpUrlPrefix = UrlSanitizer.sanitizer.sanitize(data.getUrl());
            final String extraString;
            // With no exception errMsg is empty; otherwise it is the exception's simple class
            // name, a space, its message and a trailing space, so a SocketTimeoutException with
            // message "timeout" yields "SocketTimeoutException timeout ", and a null message is
            // spelled out as the word null by string concatenation.
            if (data.getException()==null){
                extraString = "";
            }else{
                extraString = data.getException().getClass().getSimpleName()+" "
                        + data.getException().getMessage()+" ";
            }
            // without the service, the app counts as in background and not launched in foreground
            IActivityLifecycleService backgroundService = Axis.Companion.getService(IActivityLifecycleService.class);
            IActivityLifecycleService launchService = Axis.Companion.getService(IActivityLifecycleService.class);
            // The two app-state flags are stored as the strings "true" or "false"; this map has no
            // age entry, unlike the image and download maps.
            HashMap<String, String> extra = MapsKt.hashMapOf(
                    TuplesKt.to("dns", String.valueOf(data.getDnsTime())),
                    TuplesKt.to("dnsIp", data.getDnsIp()),
                    TuplesKt.to("dnsType", String.valueOf(data.getDnsType())),
                    TuplesKt.to("client", data.getClient()),
                    TuplesKt.to("ttfb", String.valueOf(data.getTtfb())),
                    TuplesKt.to("connect", String.valueOf(data.getConnectTime())),
                    TuplesKt.to("request", String.valueOf(data.getRequestTime())),
                    TuplesKt.to("reqSize", String.valueOf(data.getRequestSize())),
                    TuplesKt.to("response", String.valueOf(data.getResponseTime())),
                    TuplesKt.to("respSize", String.valueOf(data.getResponseSize())),
                    TuplesKt.to("code", String.valueOf(data.getCode())),
                    TuplesKt.to("httpCode", String.valueOf(data.getHttpCode())),
                    TuplesKt.to("errMsg", URLEncoder.encode(extraString, "utf-8")),
                    TuplesKt.to("traceId", data.getTraceId()),
                    TuplesKt.to("scenes", data.getScenes()),
                    TuplesKt.to("network", "" + NetworkUtils.getNetworkType(RuntimeContext.getApplicationContext())),
                    TuplesKt.to("callTime", String.valueOf(data.getCallTime())),
                    TuplesKt.to("country", AppInfo.getCountry()),
                    TuplesKt.to("requestProtocol", HttpProtocolMgr.INSTANCE.getProtocolForHost(data.getHost())),
                    TuplesKt.to("waitTime", String.valueOf(data.getWaitTime())),
                    TuplesKt.to("appIsBackground", String.valueOf(backgroundService != null ? backgroundService.getAppIsBackGround() : true)),
                    TuplesKt.to("appIsForegroundLaunch", String.valueOf(launchService != null ? launchService.getAppForegroundLaunch() : false)),
                    TuplesKt.to("address", data.getAddress()),
                    TuplesKt.to("contentType",data.getContentType()),
                    TuplesKt.to("retry", String.valueOf(data.getRetry())),
                    TuplesKt.to("extra", URLEncoder.encode(data.getExtra(), "utf-8")),
                    TuplesKt.to("experiment", ""),
                    TuplesKt.to("protocol", ""+(data.getProtocol() == null ? "" : data.getProtocol())),
                    TuplesKt.to("urlPrefix", httpUrlPrefix),
                    TuplesKt.to("type", "HttpSpeed"),
                    TuplesKt.to("totalTime", String.valueOf(data.getCallTime()))
            );
            HashMap<String, String> cache = new HashMap<>();
            cache.put("urlPrefix", httpUrlPrefix);
            cache.put("totalTime", String.valueOf(data.getCallTime()));
            cache.put("code", String.valueOf(data.getCode()));
            // Logged for every call, success or failure, whereas the image handler logs only
            // failures and one sample URL pattern.
            KLog.info("MetricsMonitor-Basic", "report: URL:" + httpUrlPrefix + " Time: " + data.getCallTime() + "  Extra: " + extra + " ");
        }
    };

    /**
     * Instance accessor for the static basic handler; returns the same object on every call.
     */
    @NotNull
    public final PayloadHandler getBasicReporter() {
        return basicReporter;
    }

    /**
     * 下载的上报
     */
    @NotNull
    public final static PayloadHandler downloadReporter = new PayloadHandler() {

        // Uses the same field set as the image handler, including age and the null-safe errMsg,
        // but tags the map Download and, like the basic handler, logs every call at info level
        // with the sanitized prefix.
        @Override
        public void handle(@NotNull NetworkPayload data) throws UnsupportedEncodingException {
            String urlPrefix = UrlSanitizer.sanitizer.sanitize(data.getUrl());
            // A payload with no protocol stores the empty string under protocol rather than the
            // text null; requestProtocol is looked up separately by host and may differ from it.
            HashMap<String, String> extra = MapsKt.hashMapOf(
                    TuplesKt.to("dns", String.valueOf(data.getDnsTime())),
                    TuplesKt.to("dnsIp", data.getDnsIp()),
                    TuplesKt.to("dnsType", String.valueOf(data.getDnsType())),
                    TuplesKt.to("client", data.getClient()),
                    TuplesKt.to("ttfb", String.valueOf(data.getTtfb())),
                    TuplesKt.to("connect", String.valueOf(data.getConnectTime())),
                    TuplesKt.to("request", String.valueOf(data.getRequestTime())),
                    TuplesKt.to("reqSize", String.valueOf(data.getRequestSize())),
                    TuplesKt.to("response", String.valueOf(data.getResponseTime())),
                    TuplesKt.to("respSize", String.valueOf(data.getResponseSize())),
                    TuplesKt.to("code", String.valueOf(data.getCode())),
                    TuplesKt.to("httpCode", String.valueOf(data.getHttpCode())),
                    TuplesKt.to("errMsg", URLEncoder.encode(data.getException() == null || data.getException().getMessage() == null ? "" : data.getException().getMessage(), "utf-8")),
                    TuplesKt.to("network", "" + NetworkUtils.getNetworkType(RuntimeContext.getApplicationContext())),
                    TuplesKt.to("requestProtocol", HttpProtocolMgr.INSTANCE.getProtocolForHost(data.getHost())),
                    TuplesKt.to("country", AppInfo.getCountry()),
                    TuplesKt.to("waitTime", String.valueOf(data.getWaitTime())),
                    TuplesKt.to("callTime", String.valueOf(data.getCallTime())),
                    TuplesKt.to("address", data.getAddress()),
                    TuplesKt.to("contentType",data.getContentType()),
                    TuplesKt.to("age", data.getAge()),
                    TuplesKt.to("experiment", ""),
                    TuplesKt.to("protocol", ""+(data.getProtocol() == null ? "" : data.getProtocol())),
                    TuplesKt.to("urlPrefix", urlPrefix),
                    TuplesKt.to("type", "Download"),
                    TuplesKt.to("totalTime", String.valueOf(data.getCallTime()))
            );
            HashMap<String, String> cache = new HashMap<>();
            cache.put("urlPrefix", urlPrefix);
            cache.put("totalTime", String.valueOf(data.getCallTime()));
            cache.put("hostWithScheme", data.getHostWithScheme());
            cache.put("code", String.valueOf(data.getCode()));
            // Logged for every call regardless of code, so failed and successful downloads both
            // appear under the MetricsMonitor-Download tag.
            KLog.info("MetricsMonitor-Download", "report Download: URL:" + urlPrefix + " Time: " + data.getCallTime() + "  Extra: " + extra + " ");
        }
    };

    /**
     * Instance accessor for the static download handler; returns the same object on every call.
     */
    @NotNull
    public final PayloadHandler getDownloadReporter() {
        return downloadReporter;
    }
}
