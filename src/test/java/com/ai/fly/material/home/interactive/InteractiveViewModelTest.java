/*
 * Checks that the interactive view model chooses no ad loader until the remote config arrives, and
 * then chooses the first platform whose state is on. A loopback HTTP server plays the config
 * endpoint. The model subscribes before AppConfig is initialised against that server, and the test
 * polls the main looper until a loader appears. tearDown stops the server and unsubscribes the
 * config fetcher, so later tests start without this subscription.
 */
package com.ai.fly.material.home.interactive;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.ai.fly.material.home.interactive.okspin.OkSpinAdLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import tv.athena.config.manager.AppConfig;
import tv.athena.config.manager.AppConfigTest;

@RunWith(RobolectricTestRunner.class)
public class InteractiveViewModelTest {
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        // server is assigned only inside the test method, so tearDown relies on that method having
        // created it.
        server.stop(0);
        AppConfigTest.unsubscribeTheConfigFetcher();
    }

    @Test
    public void withoutAConfigItWaitsForTheKeyAndThenPicksTheFirstEnabledPlatform() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back when AppConfig is
        // initialised.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/configs/mob", exchange -> {
            // The interactive_platform value is a JSON array encoded as a string. Its first entry
            // is off and its second is on, so a correct choice must skip the first entry.
            byte[] out = ("{\"bssCode\":\"app\",\"bssVersion\":1,\"configs\":{\"interactive_platform\":"
                    + "\"[{\\\"type\\\":\\\"other\\\",\\\"stateOn\\\":false},{\\\"type\\\":\\\"okspin\\\",\\\"stateOn\\\":true}]\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();

        InteractiveViewModel model = new InteractiveViewModel();
        model.observePlatforms(new MutableLiveData<View>());
        // With no config fetched yet, no loader can have been chosen.
        assertNull(model.getAdLoader());

        AppConfig.INSTANCE.init("app", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        // Up to 250 rounds of 20 ms, about five seconds, draining main-looper tasks until the
        // config's arrival produces a loader.
        for (int i = 0; i < 250 && model.getAdLoader() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(model.getAdLoader() instanceof OkSpinAdLoader);
    }
}
