/*
 * Checks that PushTokenBinder binds an unchanged token again once its last successful bind is
 * three days old. AppServersOnThisMachine serves every request on a local server that counts
 * requests, and the default ProxySelector is pointed at that server so the app's WUP client
 * reaches it. CommonManager is initialised with a Retrofit built on a placeholder host. Whatever
 * the asserts do, the finally block restores the proxy selector, destroys CommonService and stops
 * the server.
 */
package com.ai.fly.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.dralavo.common.ClientInfo;
import com.dralavo.common.CommonCallback;
import com.dralavo.common.CommonManager;
import com.dralavo.net.wup.converter.WupConverterFactory;
import com.midaza.push.util.LocationUtil;
import com.sun.net.httpserver.HttpServer;
import com.template.util.pref.SharedPrefUtils;

import java.net.ProxySelector;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class PushTokenBinderTest {

    @Test
    public void anUnchangedTokenIsBoundAgainThreeDaysAfterItsLastBind() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Each request increments the counter and gets an empty body back.
        HttpServer server = AppServersOnThisMachine.serve(exchange -> {
            asked.incrementAndGet();
            return new byte[0];
        });
        // The app's WUP server is this one: the app's own client is built anew with the proxy.
        ProxySelector before = AppServersOnThisMachine.proxyTo(server.getAddress());
        Axis.Companion.destroyService(CommonService.class);
        CommonManager.INSTANCE.init(RuntimeEnvironment.getApplication(), new CommonCallback() {
            @NotNull
            @Override
            public Retrofit getRetrofit() {
                // This host is only a name: requests reach the local server through the proxy
                // selector set above.
                return new Retrofit.Builder().baseUrl("http://wup.app-one.example/")
                        .addConverterFactory(WupConverterFactory.create("vfui", null)).build();
            }

            @NotNull
            @Override
            public ClientInfo getClientInfo() {
                return new ClientInfo(1, 2L, "ua", "guid", "ID");
            }
        });
        try {
            PushTokenBinder binder = new PushTokenBinder();
            binder.bindChannel("FCM", "token");
            // The first bind of a new token must reach the server once.
            waitUntilAsked(asked, 1);

            // The last bind succeeded three days ago with this same token.
            SharedPrefUtils.putLong("bind_seccess_time", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000);
            // Records the last bind as successful, to match the backdated bind time above.
            LocationUtil.INSTANCE.setBindResult(true);
            binder.bindChannel("FCM", "token");
            waitUntilAsked(asked, 2);
            // The second call must reach the server too, making two requests. A skipped rebind
            // would leave the count at 1.
            assertEquals(2, asked.get());
        } finally {
            ProxySelector.setDefault(before);
            Axis.Companion.destroyService(CommonService.class);
            server.stop(0);
        }
    }

    /** Waits until the server was asked count times, then lets the main thread handle the answers. */
    private static void waitUntilAsked(AtomicInteger asked, int count) throws InterruptedException {
        // Waits up to 150 rounds of 20 ms, about three seconds, for the count. A fixed 300 ms then
        // gives the answer time to arrive before the main looper is drained.
        for (int i = 0; i < 150 && asked.get() < count; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
