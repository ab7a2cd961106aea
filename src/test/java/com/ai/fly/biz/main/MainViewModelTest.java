package com.ai.fly.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.LaunchRsp;
import com.ai.fly.utils.ContentFilterConfig;
import com.dralavo.net.wup.converter.WupConverterFactory;
import com.duowan.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;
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

    private final List<MainTabRefreshEvent> refreshes = new ArrayList<>();

    @Subscribe
    public void onRefresh(MainTabRefreshEvent event) {
        refreshes.add(event);
    }

    @Before
    public void forgetEarlierRuns() {
        SharedPrefUtils.clear();
    }

    @Test
    public void mainScreenOpensTargetTabKeepsItOnRestoreAndRefreshesIt() {
        Intent intent = new Intent().putExtra("ext_target_tab", "tab_me");
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals("tab_me", controller.get().viewModel.getCurrentTab());
        // Deep links are checked once, on the first fresh start.
        assertTrue(SharedPrefUtils.getBoolean(com.ai.fly.R.string.pre_key_has_check_google_deeplink));

        MainActivity restored = controller.recreate().get();
        assertEquals("tab_me", restored.viewModel.getTabLiveData().getValue());

        EventBus.getDefault().register(this);
        try {
            restored.viewModel.refreshCurrentTab();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, refreshes.size());
        assertEquals(MainTabRefreshEvent.TAB_ME, refreshes.get(0).getTab());
    }

    @Test
    public void remoteEncodeSettingAppliesOnlyToListedModels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViewModel viewModel = activity.viewModel;
        H264SoftEncodeConfig.Setting setting = new H264SoftEncodeConfig.Setting("1", "1");

        viewModel.applyEncodeSettings(new H264SoftEncodeConfig(Collections.singletonList("other"), setting));
        assertFalse(VideoEditor3Config.softEncode);

        viewModel.applyEncodeSettings(new H264SoftEncodeConfig(Collections.singletonList(android.os.Build.MODEL), setting));
        assertTrue(VideoEditor3Config.softEncode);
        VideoEditor3Config.softEncode = false;
    }

    @Test
    public void dauIsReportedOncePerDayAndActionValueIsTheLastPart() {
        assertFalse(DauDateUtilsKt.isSameDay());
        DauDateUtilsKt.postDauReport(new Intent().putExtra("action", "action=a&b&action_tag=push"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(DauDateUtilsKt.isSameDay());

        assertEquals("b", DauDateUtilsKt.extractActionValue("action=a&b&action_tag=push"));
        assertEquals("a", DauDateUtilsKt.extractActionValue("action=a"));
        assertNull(DauDateUtilsKt.extractActionValue(null));
    }

    /** The main screen's launch call (MaterialMainServiceImpTest: with the SIM operator) gives the content filter the server's country. */
    @Test
    public void launchCallSetsTheContentFilterCountry() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            JceOutputStream os = new JceOutputStream();
            os.write(0, 0);
            os.write(new LaunchRsp("IN"), 1);
            byte[] body = os.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        RetrofitEx wup = new RetrofitEx.Builder()
                .baseUrl("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/")
                .addConverterFactory(WupConverterFactory.create("vfui", null))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        Axis.Companion.destroyService(CommonService.class);
        CommonService common = Axis.Companion.getService(CommonService.class);
        AxisTestServices.put(CommonService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class}, (proxy, method, args) ->
                        "getRetrofit".equals(method.getName()) && args[0] == ServerApiType.WUP ? wup : method.invoke(common, args)));
        Axis.Companion.destroyService(MainServiceInternal.class);
        ContentFilterConfig.setCountry(null);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            for (int i = 0; i < 250 && ContentFilterConfig.getConfig().get("country") == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("IN", ContentFilterConfig.getConfig().get("country"));
        } finally {
            ContentFilterConfig.setCountry(null);
            Axis.Companion.destroyService(MainServiceInternal.class);
            Axis.Companion.destroyService(CommonService.class);
            server.stop(0);
        }
    }
}
