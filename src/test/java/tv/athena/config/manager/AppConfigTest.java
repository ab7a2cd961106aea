/*
 * Drives the remote config client AppConfig against a local HTTP server that answers /configs/mob
 * with bssVersion 3 and a configs object that each test can set. The tests cover the first fetch
 * and its listener calls, the alarm-driven refresh that sends the held version, key-change
 * listeners, the fetch made by the app start through its own config host, push settings taken from
 * the config, and the retry after a 500. Robolectric's main looper only runs when idled, so each
 * wait polls while idling it.
 */
package tv.athena.config.manager;

import android.app.AlarmManager;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ai.fly.push.VFlyPushConfig;
import com.template.common.launch.AppConfigInit;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tv.athena.core.axis.Axis;
import tv.athena.config.remote.listener.ConfigListener;
import tv.athena.core.sly.Sly;
import tv.athena.http.api.IHttpService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private HttpServer server;
    /**
     * Raw query strings of requests made under bss code "app"; the list is thread-safe because the
     * server's handler threads append to it while the test thread reads.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    /**
     * When true the handler answers 500 with no body, which makes a fetch fail for the retry test.
     */
    private volatile boolean failing;
    /**
     * JSON object placed in the response's configs field; tests assign it before a fetch to change
     * what the server returns.
     */
    private volatile String configs = "{\"PlayInterAdTimes\":\"4\"}";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, which host() reads back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/configs/mob", exchange -> {
            // The application's own start asks too, under its bss code; only this test's asks count.
            if (exchange.getRequestURI().getRawQuery().startsWith("bssCode=app&")) {
                queries.add(exchange.getRequestURI().getRawQuery());
            }
            // The response always carries bssVersion 3, and the refresh test expects that value in
            // its next query.
            byte[] out = ("{\"bssCode\":\"app\",\"bssVersion\":3,\"configs\":" + configs + "}")
                    .getBytes(StandardCharsets.UTF_8);
            if (failing) {
                // A response length of -1 tells HttpServer that no body follows.
                exchange.sendResponseHeaders(500, -1);
            } else {
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        unsubscribeTheConfigFetcher();
    }

    /** The config a test set going stays subscribed to refresh events, and would ask a later test's host. */
    public static void unsubscribeTheConfigFetcher() throws ReflectiveOperationException {
        // Reflection goes from AppConfig's static configMgr field to its dataProvider, and that
        // object is unsubscribed from Sly; mgr.get(null) works because the field is static.
        Field mgr = AppConfig.class.getDeclaredField("configMgr");
        mgr.setAccessible(true);
        Field provider = ConfigMgr.class.getDeclaredField("dataProvider");
        provider.setAccessible(true);
        Sly.unSubscribe(provider.get(mgr.get(null)));
    }

    private String host() {
        // Builds the base URL passed to init from the bound address and the port the system chose.
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms each round, so a condition
     * gets about five seconds to come true; the final assert fails the test if it never does.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void initFetchesTheConfigsAndTellsTheListenersOfChangedKeys() throws Exception {
        // The application's start has set the remote config going under the app's bss code.
        assertEquals("fly_app", AppConfig.INSTANCE.getBssCode());
        List<String> changed = new CopyOnWriteArrayList<>();
        AppConfig.INSTANCE.addListener("PlayInterAdTimes", changed::add);
        // Before this test's init the key has no value, so getInt returns the default -1.
        assertEquals(-1, AppConfig.INSTANCE.getInt("PlayInterAdTimes", -1));

        AppConfig.INSTANCE.init("app", host());

        await(() -> !changed.isEmpty());
        assertEquals("4", changed.get(0));
        assertEquals(4, AppConfig.INSTANCE.getInt("PlayInterAdTimes", -1));
        assertEquals(7L, AppConfig.INSTANCE.getLong("missing", 7L));
        // The first query carries bssVersion=0 and bssMode=all, since no version has been held
        // yet.
        assertTrue(queries.get(0).startsWith("bssCode=app&bssVersion=0&bssMode=all"));

        // A second after start the refresh alarm is set; its broadcast asks again, with the version held.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Sending the pending alarm's PendingIntent by hand takes the place of waiting for the
        // refresh time.
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        await(() -> queries.size() == 2);
        assertTrue(queries.get(1).startsWith("bssCode=app&bssVersion=3"));
    }

    @Test
    public void aValueListenerIsToldTheNewValueOfItsKey() throws Exception {
        List<String> values = new CopyOnWriteArrayList<>();
        ConfigListener listener = values::add;
        // The listener is removed in finally so that a failing assertion cannot leave it attached
        // to the shared AppConfig.INSTANCE.
        AppConfig.INSTANCE.registerKeyChangeNotify("PlayInterAdTimes", listener);
        try {
            AppConfig.INSTANCE.init("app", host());
            await(() -> !values.isEmpty());
            assertEquals("4", values.get(0));
        } finally {
            AppConfig.INSTANCE.unregisterKeyChangeNotify("PlayInterAdTimes", listener);
        }
    }

    /** The host that the start fetches its config from (app_config_base_url) is this machine. */
    @Test
    public void theStartsConfigHostResolvesToThisMachine() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(com.template.common.R.string.app_config_base_url);
        // InetAddress.getByName performs a name lookup, so the host must resolve in this
        // environment for the test to pass.
        assertTrue(InetAddress.getByName(Uri.parse(base).getHost()).isLoopbackAddress());
    }

    /** The start fetches its config from that host over plain http, so a server run here answers it. */
    @Test
    public void theStartsConfigFetchIsAnsweredOnThisMachine() throws Exception {
        // The push host is added so that a string key is checked as well as the int.
        configs = "{\"PlayInterAdTimes\":\"4\",\"push_custom_host\":\"push.test\"}";
        ProxySelector before = ProxySelector.getDefault();
        // ProxySelector.of sends every request through the local server, whatever host the start's
        // URL names; the previous selector is put back in finally.
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));
        // The app's client takes the proxies when it is built.
        IHttpService http = Axis.Companion.getService(IHttpService.class);
        // apply is called again in finally, after the old selector is restored, so the client
        // stops using the local proxy.
        http.config().apply();
        try {
            // This is the app's own config fetch, and the local server answers it through the
            // proxy.
            AppConfigInit.instance.init();
            await(() -> AppConfig.INSTANCE.getInt("PlayInterAdTimes", -1) == 4);
            assertEquals("push.test", AppConfig.INSTANCE.getString("push_custom_host", ""));
        } finally {
            ProxySelector.setDefault(before);
            http.config().apply();
        }
    }

    @Test
    public void theAppKeepsThePushHostFromTheConfigAndIgnoresANegativeRegType() throws Exception {
        // The application's start watches these keys.
        configs = "{\"push_custom_host\":\"push.test\",\"push_reg_type\":\"-1\"}";
        AppConfig.INSTANCE.init("app", host());
        VFlyPushConfig push = new VFlyPushConfig();
        // The region is expected to become push_custom_host once the fetch has been handled, while
        // the -1 in push_reg_type leaves the channel id at 1.
        await(() -> "push.test".equals(push.getRegion()));
        assertEquals(1, push.getChannelId());
    }

    @Test
    public void aFailedFetchIsRetriedAfterFourSeconds() throws Exception {
        // While failing is set, every request gets a 500, so the first fetch after init fails.
        failing = true;
        AppConfig.INSTANCE.init("app", host());
        await(() -> !queries.isEmpty());
        // The sleep and idle let the failure be handled and the retry be scheduled on the main
        // looper before the server switches back to success.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        failing = false;
        // Number of requests made so far, the baseline for the retry checks.
        int asked = queries.size();
        // Three of the four seconds pass and no retry has been sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Thread.sleep(100);
        assertEquals(asked, queries.size());

        // Two more seconds pass the four-second mark, so exactly one more request is made, and it
        // succeeds with the value 4.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        await(() -> AppConfig.INSTANCE.getInt("PlayInterAdTimes", -1) == 4);
        assertEquals(asked + 1, queries.size());
    }
}
