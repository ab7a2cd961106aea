/*
 * Drives the template maker screen against a local HTTP server on the loopback address. serve()
 * starts the server on a free port, builds a Retrofit client on its address and registers a proxy
 * CommonService in Axis that hands out a JSON cache factory and that client. stop() ends the
 * activity, the server and the Axis services, so each test builds them again from its own setup.
 * Tests open the screen through TemplateLauncher and then poll with waitFor, which runs queued
 * main-looper work between sleeps so that both background requests and the UI updates they post
 * can complete.
 */
package com.dralavo.templatemaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.base.repository.JsonCacheFactory;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralavo.db.KeyValueDb;
import com.dralavo.templatemaker.R;
import com.dralavo.templatemaker.TemplateLauncher;
import com.dralavo.templatemaker.TemplateService;
import com.dralavo.templatemaker.TemplateSession;
import com.dralavo.templatemaker.TemplateSessionManager;
import com.dralavo.templatemaker.bean.TemplateSessionConfig;
import com.dralavo.templatemaker.download.ComponentDownloadService;
import com.dralavo.widget.MultiStatusView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

@RunWith(RobolectricTestRunner.class)
public class TemplateMakerActivityTest {
    private HttpServer server;
    private ActivityController<TemplateMakerActivity> controller;
    /**
     * The handler reads this field on every request, so a test can reassign it mid-run to change
     * the next categories answer; the retry test uses this to fail first and then succeed.
     */
    private String categories = "{\"code\":0,\"data\":[{\"type\":\"sticker\",\"name\":\"Sticker\"}]}";

    /** The PHP server on this machine: one effect category, its one effect, and that effect's zip. */
    @Before
    public void serve() throws Exception {
        // Port 0 asks the system for any free port, and backlog 0 takes the default, so parallel
        // runs do not collide on a fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Built from the address the server actually bound, so the effect's video_source in the
        // page below points back at this same server.
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Requests are told apart by query string: one with no query gets the zip bytes, a
            // query containing getEffectCate gets the categories JSON, and any other query gets a
            // single page holding effect 4 of type sticker with its zip at base + "4.zip".
            String body = query == null ? "effect zip"
                    : query.contains("getEffectCate") ? categories
                    : "{\"code\":0,\"data\":{\"page\":1,\"totalPageCount\":1,\"list\":[{\"id\":4,\"eff_type\":\"sticker\","
                            + "\"video_source\":\"" + base + "4.zip\"}]}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is sent up front, so the body is fixed-length; closing the stream in
            // try-with-resources completes the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        RetrofitEx php = new RetrofitEx.Builder().baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        Application app = RuntimeEnvironment.getApplication();
        // getCacheFactory gets a new JsonCacheFactory, a call whose first argument is
        // ServerApiType.PHP gets the local client, and any other call gets null; the args null
        // check covers methods without parameters.
        AxisTestServices.put(CommonService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class}, (proxy, method, args) -> "getCacheFactory".equals(method.getName())
                        ? new JsonCacheFactory(app) : args != null && args[0] == ServerApiType.PHP ? php : null));
        // a TemplateService that an earlier test built holds that test's CommonService
        Axis.Companion.destroyService(TemplateService.class);
    }

    @After
    public void stop() {
        if (controller != null) {
            // Runs the activity through pause, stop and destroy, so the screen's lifecycle has
            // ended before the server and services are removed below.
            controller.pause().stop().destroy();
        }
        server.stop(0);
        // Removing the services lets the next test's proxy and a freshly built TemplateService and
        // ComponentDownloadService take effect.
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(TemplateService.class);
        Axis.Companion.destroyService(ComponentDownloadService.class);
    }

    /**
     * Checks the condition up to 250 times, with a 20 ms sleep after each main-looper idle, so it
     * waits about 5 seconds plus idle time; the final assert makes a timeout fail the test rather
     * than return quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Opened as the background pages open it, the maker lists the category's effects; a tapped
     * effect downloads and is added onto the preview's session.
     */
    @Test
    public void openedByTheLauncherItListsEffectsAndAddsTheTappedOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateLauncher.launch(host, new TemplateSessionConfig.Builder(7L, "/data/bg.mp4").build());
        // The launch is waited on because the maker's intent may appear on the host's shadow only
        // after queued work runs.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The session id travels in the "extra_session_id" extra, so this lookup returns the
        // session the screen edits, and the test can watch effects being added to it.
        TemplateSession session = Axis.Companion.getService(TemplateSessionManager.class)
                .getSession(intent.getIntExtra("extra_session_id", 0));

        controller = Robolectric.buildActivity(TemplateMakerActivity.class, intent).setup();
        TemplateMakerActivity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.effectRecyclerView) != null);
        RecyclerView list = screen.findViewById(R.id.effectRecyclerView);
        // One item in the adapter means both the categories request and the page request have come
        // back.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tabLayout).getVisibility());

        // An explicit measure and layout at 1080 by 300 makes the list create its rows, so
        // getChildAt(0) is the row for effect 4.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.getChildAt(0).performClick();
        // Waits until the session holds one effect, then checks that it is effect 4 and that its
        // zip path names a file that now exists on disk.
        waitFor(() -> session.getEffectCount() == 1);
        assertEquals(4, session.getCurrentEffect().config.item.getId());
        assertTrue(new File(session.getCurrentEffect().config.item.getEffectZipPath()).isFile());

        // the panel's play button plays and pauses the preview, and its icon follows
        TemplateMakerViewModel model = new ViewModelProvider(screen).get(TemplateMakerViewModel.class);
        screen.findViewById(R.id.effectPlayBtn).performClick();
        assertTrue(model.isPlaying());
        screen.findViewById(R.id.effectPlayBtn).performClick();
        assertFalse(model.isPlaying());
    }

    /**
     * Opens the maker through the launcher with the same config as the first test, video id 7 and
     * background "/data/bg.mp4"; the controller is kept so stop() can end it.
     */
    private TemplateMakerActivity openOnASession() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateLauncher.launch(host, new TemplateSessionConfig.Builder(7L, "/data/bg.mp4").build());
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(TemplateMakerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return controller.get();
    }

    /** A make whose background can't be read tells so, writes no output and leaves the post off. */
    @Test
    public void aMakeWithoutItsBackgroundFailsAndLeavesThePostOff() throws Exception {
        TemplateMakerActivity screen = openOnASession();
        screen.findViewById(R.id.makeBtn).performClick();
        // Waits for the latest toast to read the tm_make_fail string, then checks that the post
        // button stays disabled and that no output file was written.
        waitFor(() -> screen.getString(R.string.tm_make_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.findViewById(R.id.postBtn).isEnabled());
        assertFalse(new ViewModelProvider(screen).get(TemplateMakerViewModel.class).getOutputFile().exists());
    }

    /** A server without categories leaves the panel's error status, and a tap on it asks again. */
    @Test
    public void failedCategoriesShowTheErrorAndRetryOnTap() throws Exception {
        // A code of -1 with no data makes the categories request fail.
        categories = "{\"code\":-1}";
        // nor any that an earlier test cached
        KeyValueDb.getInstance(RuntimeEnvironment.getApplication()).putString("tm_get_effect_cate", "");
        TemplateMakerActivity screen = openOnASession();
        // statusOf gives -1 until the status view is visible, so this waits for the error state to
        // be shown.
        waitFor(() -> statusOf(screen) == MultiStatusView.STATUS_ERROR);

        // The good answer is restored before the tap, because the retry requests the categories
        // from the server again.
        categories = "{\"code\":0,\"data\":[{\"type\":\"sticker\",\"name\":\"Sticker\"}]}";
        statusView(screen).performClick();
        // A successful retry hides the status view and shows the tab layout.
        waitFor(() -> statusView(screen).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tabLayout).getVisibility());
    }

    /**
     * Finds the first MultiStatusView among the siblings of the content pager, or returns null
     * when there is none.
     */
    private static MultiStatusView statusView(Activity screen) {
        android.view.ViewGroup box = (android.view.ViewGroup) screen.findViewById(R.id.contentViewPager).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof MultiStatusView) {
                return (MultiStatusView) box.getChildAt(i);
            }
        }
        return null;
    }

    private static int statusOf(Activity screen) {
        MultiStatusView view = statusView(screen);
        // An absent or hidden status view gives -1, so waiting on STATUS_ERROR only succeeds once
        // the view is actually visible.
        return view == null || view.getVisibility() != View.VISIBLE ? -1 : view.getStatus();
    }

    /** Without a session the screen does not stay. */
    @Test
    public void withoutASessionTheScreenCloses() {
        // With no intent there is no session id extra; after setup has run onCreate through
        // onResume, the activity is already finishing.
        controller = Robolectric.buildActivity(TemplateMakerActivity.class).setup();
        assertTrue(controller.get().isFinishing());
    }
}
