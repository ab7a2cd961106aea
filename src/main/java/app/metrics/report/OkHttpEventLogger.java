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

import r.c0;
import r.e0;
import r.f_2;
import r.k_2;
import r.s_2;
import r.u_2;

/**
 * OkHttp 事件日志记录器
 *
 * <p>实现 {@link s_2}，记录 HTTP 请求的生命周期事件，
 * 包含 DNS 解析、TCP 连接、TLS 握手等信息。
 *
 * @see s_2
 */
public class OkHttpEventLogger extends s_2 {

    /**
     * 获取请求 URL
     */
    public static String urlOf(f_2 call) {
        // Every entry that uses this helper logs the sanitized URL, not the raw request URL.
        return UrlSanitizer.sanitizer.sanitize(call.request().k().toString());
    }

    /**
     * Never returns null. Null headers give "". "X-traceid" is preferred, and "traceid" is read
     * only when the first is missing or empty. Example: X-traceid "" and traceid "abc" give "abc".
     */
    public static String traceIdOf(c0 headers) {
        if (headers == null) return "";
        String traceId = headers.c("X-traceid");
        if (TextUtils.isEmpty(traceId)) {
            traceId = headers.c("traceid");
        }
        return traceId == null ? "" : traceId;
    }

    /**
     * Call 结束
     */
    @Override
    public void b(f_2 call) {
        // Each override calls super before logging, so the base behaviour runs even if the log
        // call throws.
        super.b(call);
        v.a.k.b.b.b("OkHttpEvent", "Call End! URL: %s ", urlOf(call));
    }

    /**
     * Call 请求失败
     */
    @Override
    public void c(f_2 call, IOException ioe) {
        super.c(call, ioe);
        // Android's Log.getStackTraceString returns "" when the cause chain holds an
        // UnknownHostException, so DNS failures log an empty trace.
        v.a.k.b.b.p("OkHttpEvent", "Call Failed! URL: %s Exception: %s", urlOf(call), Log.getStackTraceString(ioe));
    }

    /**
     * Call 请求开始
     */
    @Override
    public void d(f_2 call) {
        super.d(call);
        v.a.k.b.b.a("OkHttpEvent", "CallStart: URL: " + urlOf(call));
    }

    /**
     *  TCP 连接结束
     */
    @Override
    public void e(f_2 call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol) {
        super.e(call, inetSocketAddress, proxy, protocol);
        v.a.k.b.b.b("OkHttpEvent", "Connect End: URL: %s " +
                "Protocol:%s  Address: %s  Proxy: %s ", urlOf(call), protocol, inetSocketAddress,
                proxy);
    }

    /**
     *  TCP 连接失败
     */
    @Override
    public void f(f_2 call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol, IOException ioe) {
        super.f(call, inetSocketAddress, proxy, protocol, ioe);
        v.a.k.b.b.p("OkHttpEvent", "Connect Failed: URL: " +
                        "%s   Address: %s  Proxy: %s " + "Protocol:%s \n Exception:%s", urlOf(call),
                inetSocketAddress, proxy, protocol, Log.getStackTraceString(ioe));
    }

    /**
     *  TCP 连接开始
     */
    @Override
    public void g(f_2 call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.g(call, inetSocketAddress, proxy);
        v.a.k.b.b.b("OkHttpEvent", "Connect Start: URL: %s   Address: " +
                "%s  Proxy: %s ", urlOf(call), inetSocketAddress, proxy);
    }

    /**
     *  获取连接
     */
    @Override
    public void h(f_2 call, k_2 connection) {
        super.h(call, connection);
        // A null connection is tolerated here: the hash and socket slots get "" instead.
        v.a.k.b.b.j("OkHttpEvent", "Connect Acquired: URL: %s  " +
                " Connection: %s   HashCode:%d   ConnectSocket:%s ", urlOf(call), connection,
                connection != null ? Integer.valueOf(connection.hashCode()) : "",
                connection != null ? connection.b() : "");
    }

    /**
     *  连接释放
     */
    @Override
    public void i(f_2 call, k_2 connection) {
        super.i(call, connection);
        // Unlike acquire, this assumes a non-null connection.
        v.a.k.b.b.b("OkHttpEvent", "Connect Released: URL: %s  " +
                " Connection: %s   HashCode:%d   ConnectSocket:%s ", urlOf(call), connection,
                connection.hashCode(), connection.b());
    }

    /**
     *  DNS 解析结束
     */
    @Override
    public void j(f_2 call, String domainName, List<InetAddress> inetAddressList) {
        super.j(call, domainName, inetAddressList);
        v.a.k.b.b.j("OkHttpEvent", "Dns End: Domain: %s   Ips: %s",
                domainName, inetAddressList);
    }

    /**
     *  DNS 解析开始
     */
    @Override
    public void k(f_2 call, String domainName) {
        super.k(call, domainName);
        v.a.k.b.b.b("OkHttpEvent", "Dns Start: Domain: %s  " + "URL: %s ", domainName, urlOf(call));
    }

    /**
     *  请求体发送完成
     */
    @Override
    public void m(f_2 call, long byteCount) {
        super.m(call, byteCount);
        v.a.k.b.b.b("OkHttpEvent", "request Body End! URL: %s SIZE:%d", urlOf(call), byteCount);
    }

    /**
     * body开始向服务器发送
     */
    @Override
    public void n(f_2 call) {
        super.n(call);
        v.a.k.b.b.b("OkHttpEvent", "request Body Start! URL: %s", urlOf(call));
    }

    /**
     * 请求头部的发送完成
     */
    @Override
    public void o(f_2 call, c0 headers) {
        super.o(call, headers);
        // Assumes non-null headers.
        v.a.k.b.b.b("OkHttpEvent", "request Headers End! URL: %s  Headers: %s", urlOf(call), headers.e());
    }

    /**
     *  请求的头部开始向服务器发送
     */
    @Override
    public void p(f_2 call) {
        super.p(call);
        v.a.k.b.b.b("OkHttpEvent", "request Header Start! URL: %s", urlOf(call));
    }

    /**
     * 响应数据接收完成
     */
    @Override
    public void q(f_2 call, long byteCount) {
        super.q(call, byteCount);
        v.a.k.b.b.b("OkHttpEvent", "response Body End! URL: %s BodySize: %d", urlOf(call), byteCount);
    }

    /**
     * 响应数据开始接收
     */
    @Override
    public void r(f_2 call) {
        super.r(call);
        v.a.k.b.b.b("OkHttpEvent", "response Body Start! URL: %s", urlOf(call));
    }


    /**
     * 响应头接收完成，仅在调试模式下记录
     */
    @Override
    public void s(f_2 call, e0 response) {
        super.s(call, response);
        // The debug flag is read on every response, so this entry appears only while debug mode is
        // on. The response must be non-null.
        if (StorageManager.getInstance().isDebugMode()) {
            v.a.k.b.b.b("OkHttpEvent", "response Header End! URL: %s TraceId:%s " + " HttpCode:%s Headers: %s ", call.request().k(),
                    traceIdOf(response.V()), response.i(), response.v());
        }
    }

    /**
     * 响应头开始接收
     */
    @Override
    public void t(f_2 call) {
        super.t(call);
        v.a.k.b.b.b("OkHttpEvent", "response Header Start! URL: %s", urlOf(call));
    }

    /**
     * 安全连接握手完成
     */
    @Override
    public void u(f_2 call, u_2 handshake) {
        super.u(call, handshake);
        v.a.k.b.b.b("OkHttpEvent", "Secure Connect End: URL: %s Handshake: %s", urlOf(call), handshake);
    }

    /**
     * Secure connect start; it pairs with the Secure Connect End entry written by u.
     */
    @Override
    public void v(f_2 call) {
        super.v(call);
        v.a.k.b.b.b("OkHttpEvent", "Secure Connect Start: URL: %s", urlOf(call));
    }

}
