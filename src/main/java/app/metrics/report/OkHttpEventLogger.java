/*
 * Writes one log line per OkHttp call event under the OkHttpEvent tag. Most lines are at debug
 * level; call and connect failures are logged at warn, and connection acquisition and DNS results
 * at info. Each callback first runs the base EventListener method and then logs, naming the call
 * by the sanitized URL from urlOf. traceIdOf pulls a trace id from request headers for the
 * response-header entry, which is written only while StorageManager reports debug mode. The class
 * holds no fields, although OkHttpInitializer still creates a fresh instance for each client.
 */
package app.metrics.report;

import android.text.TextUtils;
import android.util.Log;

import app.util3.StorageManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Protocol;

import app.klog.api.KLog;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;

/**
 * OkHttp 事件日志记录器
 *
 * <p>实现 {@link EventListener}，记录 HTTP 请求的生命周期事件，
 * 包含 DNS 解析、TCP 连接、TLS 握手等信息。
 *
 * @see EventListener
 */
public class OkHttpEventLogger extends EventListener {

    /**
     * 获取请求 URL
     */
    public static String urlOf(Call call) {
        // Every URL printed through this helper goes through UrlSanitizer.sanitizer first, so log
        // lines show the sanitized string. responseHeadersEnd is the one callback that prints
        // call.request().url() directly instead.
        return UrlSanitizer.sanitizer.sanitize(call.request().url().toString());
    }

    /**
     * Returns the X-traceid header, falling back to traceid, and never returns null. A null
     * request, or one with neither header, yields an empty string.
     */
    public static String traceIdOf(Request headers) {
        if (headers == null) return "";
        String traceId = headers.header("X-traceid");
        // TextUtils.isEmpty covers both a missing header and one that is present but empty. For
        // example, X-traceid set to an empty value and traceid set to abc gives abc.
        if (TextUtils.isEmpty(traceId)) {
            traceId = headers.header("traceid");
        }
        return traceId == null ? "" : traceId;
    }

    /**
     * Call 结束
     */
    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        KLog.debugFormat("OkHttpEvent", "Call End! URL: %s ", urlOf(call));
    }

    /**
     * Call 请求失败
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // Log.getStackTraceString turns the whole stack trace into one string, so a single warn
        // entry holds the multi-line trace.
        KLog.warnFormat("OkHttpEvent", "Call Failed! URL: %s Exception: %s", urlOf(call), Log.getStackTraceString(ioe));
    }

    /**
     * Call 请求开始
     */
    @Override
    public void callStart(Call call) {
        super.callStart(call);
        KLog.debug("OkHttpEvent", "CallStart: URL: " + urlOf(call));
    }

    /**
     *  TCP 连接结束
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        KLog.debugFormat("OkHttpEvent", "Connect End: URL: %s " +
                "Protocol:%s  Address: %s  Proxy: %s ", urlOf(call), protocol, inetSocketAddress,
                proxy);
    }

    /**
     *  TCP 连接失败
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        KLog.warnFormat("OkHttpEvent", "Connect Failed: URL: " +
                        "%s   Address: %s  Proxy: %s " + "Protocol:%s \n Exception:%s", urlOf(call),
                inetSocketAddress, proxy, protocol, Log.getStackTraceString(ioe));
    }

    /**
     *  TCP 连接开始
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        KLog.debugFormat("OkHttpEvent", "Connect Start: URL: %s   Address: " +
                "%s  Proxy: %s ", urlOf(call), inetSocketAddress, proxy);
    }

    /**
     *  获取连接
     */
    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        // When connection is null, empty strings are passed in place of the hash code and the
        // socket.
        KLog.infoFormat("OkHttpEvent", "Connect Acquired: URL: %s  " +
                " Connection: %s   HashCode:%d   ConnectSocket:%s ", urlOf(call), connection,
                connection != null ? Integer.valueOf(connection.hashCode()) : "",
                connection != null ? connection.socket() : "");
    }

    /**
     *  连接释放
     */
    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        KLog.debugFormat("OkHttpEvent", "Connect Released: URL: %s  " +
                " Connection: %s   HashCode:%d   ConnectSocket:%s ", urlOf(call), connection,
                connection.hashCode(), connection.socket());
    }

    /**
     *  DNS 解析结束
     */
    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        // This line carries the domain and the resolved address list but not the URL. It can be
        // matched to its request through the earlier Dns Start entry, which logs both the domain
        // and the URL.
        KLog.infoFormat("OkHttpEvent", "Dns End: Domain: %s   Ips: %s",
                domainName, inetAddressList);
    }

    /**
     *  DNS 解析开始
     */
    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        KLog.debugFormat("OkHttpEvent", "Dns Start: Domain: %s  " + "URL: %s ", domainName, urlOf(call));
    }

    /**
     *  请求体发送完成
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        KLog.debugFormat("OkHttpEvent", "request Body End! URL: %s SIZE:%d", urlOf(call), byteCount);
    }

    /**
     * body开始向服务器发送
     */
    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        KLog.debugFormat("OkHttpEvent", "request Body Start! URL: %s", urlOf(call));
    }

    /**
     * 请求头部的发送完成
     */
    @Override
    public void requestHeadersEnd(Call call, Request headers) {
        super.requestHeadersEnd(call, headers);
        // Here headers is the Request, and headers() puts every request header name and value into
        // the debug log.
        KLog.debugFormat("OkHttpEvent", "request Headers End! URL: %s  Headers: %s", urlOf(call), headers.headers());
    }

    /**
     *  请求的头部开始向服务器发送
     */
    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        KLog.debugFormat("OkHttpEvent", "request Header Start! URL: %s", urlOf(call));
    }

    /**
     * 响应数据接收完成
     */
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        KLog.debugFormat("OkHttpEvent", "response Body End! URL: %s BodySize: %d", urlOf(call), byteCount);
    }

    /**
     * 响应数据开始接收
     */
    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        KLog.debugFormat("OkHttpEvent", "response Body Start! URL: %s", urlOf(call));
    }


    /**
     * 响应头接收完成，仅在调试模式下记录
     */
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        // This is the only callback gated by debug mode; the others log unconditionally.
        if (StorageManager.getInstance().isDebugMode()) {
            // The trace id is read from response.request(), the request attached to the response,
            // rather than from call.request(). The URL in this line is not passed through urlOf.
            KLog.debugFormat("OkHttpEvent", "response Header End! URL: %s TraceId:%s " + " HttpCode:%s Headers: %s ", call.request().url(),
                    traceIdOf(response.request()), response.code(), response.headers());
        }
    }

    /**
     * 响应头开始接收
     */
    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        KLog.debugFormat("OkHttpEvent", "response Header Start! URL: %s", urlOf(call));
    }

    /**
     * 安全连接握手完成
     */
    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        // The Handshake is formatted with its own toString.
        KLog.debugFormat("OkHttpEvent", "Secure Connect End: URL: %s Handshake: %s", urlOf(call), handshake);
    }

    /**
     * Secure connect start; it pairs with the Secure Connect End entry written by secureConnectEnd.
     */
    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        KLog.debugFormat("OkHttpEvent", "Secure Connect Start: URL: %s", urlOf(call));
    }

}
