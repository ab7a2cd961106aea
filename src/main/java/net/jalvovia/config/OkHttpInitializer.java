/*
 * Builds and registers the OkHttp clients held by OkhttpClientMgr, each under an integer key with
 * its own builder callback, then clears the HttpProtocolMgr cache and logs completion. Clients 1,
 * 3, 5 and 6 attach an EventListenerFanout that pairs OkHttpEventLogger with a MediaListener fed
 * by a reporter from ReporterRegistry. Clients 2, 4 and 7 only insert one interceptor at the head
 * of builder.n(). Clients 3, 5 and 6 capture one l_2 created at the start of initOkHttpClients,
 * while client 1 builds its own l_2 with the same arguments.
 */
package net.jalvovia.config;

import android.content.Context;

import com.template.common.network.HttpProtocolMgr;
import com.template.common.network.intercepter.DynamicTimeoutInterceptor;
import com.yy.mobile.http.OkhttpClientMgr;

import app.network.intercept.CommonHeaderInterceptor;
import app.network.intercept.ConnectionReuseInterceptor;
import app.network.intercept.ForceNetClientInterceptor;
import app.network.intercept.GoogHostQuicInterceptor;
import app.network.intercept.HeaderInterceptor;
import app.network.intercept.HeaderInterceptor2;
import app.network.intercept.HeaderParamsInterceptor;
import app.metrics.report.EventListenerFanout;
import app.core.common.network.report.MediaListener;
import app.metrics.report.OkHttpEventLogger;
import app.metrics.report.ReporterRegistry;

import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;

import r.l_2;
import r.q_2;

import app.klog.api.b;

/**
 * OkHttp 客户端初始化器
 *
 * <p>职责：配置并注册所有 OkHttp 客户端实例。
 */
public class OkHttpInitializer {

    /**
     * 初始化所有 OkHttp 客户端。
     *
     * @param context 应用上下文
     */
    public static void initAll(Context context) {
        initOkHttpClients(context);
        HttpProtocolMgr.instance.clearCache();
        b.i("OkHttpClientInit", "OkHttpClient Init");
    }

    /**
     * 配置各业务类型的 OkHttp 客户端。
     *
     * @param context 应用上下文
     */
    public static void initOkHttpClients(Context context) {
        // Created once per initOkHttpClients call and captured by the lambdas for keys 3, 6 and 5.
        // Calling this method again creates a new l_2 for the clients built then.
        l_2 connectionPool = new l_2(5, 100, TimeUnit.SECONDS);
        OkhttpClientMgr.getIns().initOkHttpClient(1, builder -> {
            // Listener order differs by client. Here the logger comes before the MediaListener,
            // while client 3 lists its MediaListener first, so for each event the image reporter's
            // listener runs before the log line is written.
            builder.j(
                    new EventListenerFanout(
                            new OkHttpEventLogger(),
                            new MediaListener(ReporterRegistry.INSTANCE.getBasicReporter())
                    )
            );
            // 动态超时
            builder.a(new DynamicTimeoutInterceptor());
            builder.a(new ForceNetClientInterceptor());
            // Header 拦截器
            builder.a(new HeaderInterceptor());
            // 连接复用拦截器
            builder.b(new ConnectionReuseInterceptor());
            // 设置连接池
            builder.g(new l_2(5, 100, TimeUnit.SECONDS));
            builder.s(true);
            // 支持 HTTP/2 与 HTTP/1.1
            builder.p(r.j0.c_2.u(new Protocol[]{Protocol.HTTP_2, Protocol.HTTP_1_1}));
            builder.o(45, TimeUnit.SECONDS);
            // builder.c() produces the object this callback hands back to OkhttpClientMgr for key
            // 1.
            return builder.c();
        });

        OkhttpClientMgr.getIns().initOkHttpClient(2, builder -> {
            // add(0, ...) inserts at the front of the list returned by builder.n(), ahead of
            // anything already there.
            builder.n().add(0, new CommonHeaderInterceptor(true));
            return builder.c();
        });
        // 图片请求单独一个client，不设置协议
        OkhttpClientMgr.getIns().initOkHttpClient(3, builder -> {
            builder.j(
                    new EventListenerFanout(
                            new MediaListener(ReporterRegistry.INSTANCE.getImageReporter()),
                            new OkHttpEventLogger()
                    )
            );
            // 设置共享连接池
            builder.g(connectionPool);
            // Only client 3 gets its own q_2, configured with k(6); the other callbacks never call
            // builder.h.
            q_2 dispatcher = new q_2();
            dispatcher.k(6);
            builder.h(dispatcher);
            return builder.c();
        });
        OkhttpClientMgr.getIns().initOkHttpClient(6, builder -> {
            builder.n().add(0, new CommonHeaderInterceptor(true));
            // 设置共享连接池
            builder.g(connectionPool);
            builder.j(
                    new EventListenerFanout(
                            new OkHttpEventLogger(),
                            new MediaListener(ReporterRegistry.INSTANCE.getDownloadReporter())
                    )
            );
            // This is added at index 0 after CommonHeaderInterceptor, so GoogHostQuicInterceptor
            // ends up first in the list and CommonHeaderInterceptor second.
            builder.n().add(0, new GoogHostQuicInterceptor());
            return builder.c();
        });
        // Same setup as key 6 except that no CommonHeaderInterceptor is inserted. Both clients use
        // the download reporter and the shared l_2.
        OkhttpClientMgr.getIns().initOkHttpClient(5, builder -> {
            // 设置共享连接池
            builder.g(connectionPool);
            builder.j(
                    new EventListenerFanout(
                            new OkHttpEventLogger(),
                            new MediaListener(ReporterRegistry.INSTANCE.getDownloadReporter())
                    )
            );
            builder.n().add(0, new GoogHostQuicInterceptor());
            return builder.c();
        });
        // Keys 4 and 7 each add a single header interceptor at index 0 and set no listener or
        // shared l_2.
        OkhttpClientMgr.getIns().initOkHttpClient(4, builder -> {
            builder.n().add(0, new HeaderParamsInterceptor());
            return builder.c();
        });
        OkhttpClientMgr.getIns().initOkHttpClient(7, builder -> {
            builder.n().add(0, new HeaderInterceptor2());
            return builder.c();
        });
    }
}
