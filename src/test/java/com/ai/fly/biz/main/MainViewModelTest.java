/*
 * Drives MainActivity under Robolectric and checks what its MainViewModel does. It opens the tab
 * named in the start intent and keeps it across recreation, posts a refresh event for the current
 * tab, and applies a remote soft-encode setting only to listed device models. It also checks a
 * once-a-day DAU report and a launch call whose answer sets the content filter's country. The
 * tests share state through SharedPrefUtils, the default EventBus, static config fields and Axis
 * services, so each test clears or restores what it touches. The launch test sends the app's
 * traffic to a local HTTP server through the default ProxySelector.
 */
package com.ai.fly.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.LaunchRsp;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.ai.fly.utils.ContentFilterConfig;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpServer;

import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;

import tv.athena.core.axis.Axis;
import android.os.Looper;

import com.ai.fly.biz.main.viewmodel.DauDateUtilsKt;
import com.ai.fly.biz.main.viewmodel.MainViewModel;
import com.ai.fly.config.H264SoftEncodeConfig;
import com.ai.fly.ebevent.MainTabRefreshEvent;
import com.ai.material.videoeditor3.VideoEditor3Config;
import com.yy.mobile.util.pref.SharedPrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest {

    /**
     * Collects every MainTabRefreshEvent delivered while this test object is registered on the
     * default EventBus.
     */
    private final List<MainTabRefreshEvent> refreshes = new ArrayList<>();

    /**
     * Public and marked with Subscribe so EventBus finds a subscriber method when register(this)
     * runs; a class with none makes register throw.
     */
    @Subscribe
    public void onRefresh(MainTabRefreshEvent event) {
        refreshes.add(event);
    }

    @Before
    public void forgetEarlierRuns() {
        // Clearing preferences before each test leaves flags such as the deep-link check and the
        // stored DAU day unset, so every test sees a first start.
        SharedPrefUtils.clear();
    }

    @Test
    public void mainScreenOpensTargetTabKeepsItOnRestoreAndRefreshesIt() {
        // setup() runs create, start and resume, so the view model has already picked its tab from
        // the ext_target_tab extra when the next line reads it.
        Intent intent = new Intent().putExtra("ext_target_tab", "tab_me");
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals("tab_me", controller.get().viewModel.getCurrentTab());
        // Deep links are checked once, on the first fresh start.
        assertTrue(SharedPrefUtils.getBoolean(com.ai.fly.R.string.pre_key_has_check_google_deeplink));

        // recreate() builds a new activity instance from saved state; its tab LiveData must still
        // hold tab_me.
        MainActivity restored = controller.recreate().get();
        assertEquals("tab_me", restored.viewModel.getTabLiveData().getValue());

        // Registering only around the call keeps other events out of refreshes, and the finally
        // block removes the subscriber even if the call throws.
        EventBus.getDefault().register(this);
        try {
            restored.viewModel.refreshCurrentTab();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one event, and it is for the Me tab, because the current tab is tab_me.
        assertEquals(1, refreshes.size());
        assertEquals(MainTabRefreshEvent.TAB_ME, refreshes.get(0).getTab());
    }

    @Test
    public void remoteEncodeSettingAppliesOnlyToListedModels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViewModel viewModel = activity.viewModel;
        H264SoftEncodeConfig.Setting setting = new H264SoftEncodeConfig.Setting("1", "1");

        // With a list naming only another model, softEncode stays false; the same setting with
        // Build.MODEL listed turns it on.
        viewModel.applyEncodeSettings(new H264SoftEncodeConfig(Collections.singletonList("other"), setting));
        assertFalse(VideoEditor3Config.softEncode);

        viewModel.applyEncodeSettings(new H264SoftEncodeConfig(Collections.singletonList(android.os.Build.MODEL), setting));
        assertTrue(VideoEditor3Config.softEncode);
        // softEncode is a static flag, so it is set back to false to keep later tests from seeing
        // true.
        VideoEditor3Config.softEncode = false;
    }

    @Test
    public void dauIsReportedOncePerDayAndActionValueIsTheLastPart() {
        // Preferences were cleared, so no report day is stored yet and isSameDay starts false.
        assertFalse(DauDateUtilsKt.isSameDay());
        DauDateUtilsKt.postDauReport(new Intent().putExtra("action", "action=a&b&action_tag=push"));
        // Moves the main looper's clock forward 2 s so the report's delayed step can run and store
        // today.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(DauDateUtilsKt.isSameDay());

        // These cases pin the parsing: "action=a&b&action_tag=push" gives "b", a lone "action=a"
        // gives "a", and null gives null.
        assertEquals("b", DauDateUtilsKt.extractActionValue("action=a&b&action_tag=push"));
        assertEquals("a", DauDateUtilsKt.extractActionValue("action=a"));
        assertNull(DauDateUtilsKt.extractActionValue(null));
    }

    /** The main screen's launch call (MaterialMainServiceImpTest: with the SIM operator) gives the content filter the server's country. */
    @Test
    public void launchCallSetsTheContentFilterCountry() throws Exception {
        HttpServer server = AppServersOnThisMachine.serve(exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            byte[] body = "{\"code\":-1}".getBytes(StandardCharsets.UTF_8);
            // Requests that carry a query string keep the JSON body with code -1; only query-less
            // requests are decoded and answered in JCE.
            if (exchange.getRequestURI().getQuery() == null) {
                // A WUP call: its function is at tag 1; only the launch call is answered.
                boolean launch = "doLaunch".equals(new JceInputStream(request).readString(1, false));
                JceOutputStream os = new JceOutputStream();
                // Tag 0 holds the result code, 0 for doLaunch and -1 for any other function; only
                // a doLaunch answer also carries a LaunchRsp with country IN at tag 1.
                os.write(launch ? 0 : -1, 0);
                if (launch) {
                    os.write(new LaunchRsp("IN"), 1);
                }
                body = os.toByteArray();
            }
            return body;
        });
        // The app's servers are this one: its own client is built anew with the proxy.
        ProxySelector before = AppServersOnThisMachine.proxyTo(server.getAddress());
        // Both services are dropped so the next getService creates new instances; the country is
        // cleared so the loop below can tell when the launch answer has arrived.
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(MainServiceInternal.class);
        ContentFilterConfig.setCountry(null);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round so
            // callbacks posted there by the answer can run.
            for (int i = 0; i < 250 && ContentFilterConfig.getConfig().get("country") == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("IN", ContentFilterConfig.getConfig().get("country"));
        } finally {
            // Proxy, country and services are restored in finally so a failed assertion does not
            // leave later tests talking to a stopped server.
            ProxySelector.setDefault(before);
            ContentFilterConfig.setCountry(null);
            Axis.Companion.destroyService(MainServiceInternal.class);
            Axis.Companion.destroyService(CommonService.class);
            server.stop(0);
        }
    }
}
