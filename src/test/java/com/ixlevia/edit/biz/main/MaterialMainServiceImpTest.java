package com.ixlevia.edit.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.LaunchReq;
import com.ai.fly.base.wup.VF.LaunchRsp;
import com.dralavo.net.wup.converter.WupConverterFactory;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.ixlevia.editapi.service.MaterialMainService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisCenter;

@RunWith(RobolectricTestRunner.class)
public class MaterialMainServiceImpTest {

    /** Axis serves the main service, whose launch report carries the given operator to the server. */
    @Test
    @SuppressWarnings("unchecked")
    public void launchReportCarriesTheOperator() throws Exception {
        AtomicReference<String> imsi = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            imsi.set(((LaunchReq) new JceInputStream(request).read(new LaunchReq(), 3, true)).sIMSI);
            JceOutputStream os = new JceOutputStream();
            os.write(0, 0);
            os.write(new LaunchRsp(), 1);
            byte[] body = os.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        RetrofitEx retrofit = new RetrofitEx.Builder().baseUrl(url)
                .addConverterFactory(WupConverterFactory.create("vfui", null))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        Map<Class<?>, Object> services = (Map<Class<?>, Object>) center.get(null);
        services.put(CommonService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class},
                (proxy, method, args) -> method.getName().equals("getRetrofit") ? retrofit : ""));
        services.remove(MaterialMainService.class);
        try {
            MaterialMainService service = Axis.Companion.getService(MaterialMainService.class);
            service.initSkyMediaSetting();
            assertNotNull(service.doLaunch("46001").blockingFirst());
            assertEquals("46001", imsi.get());
        } finally {
            services.remove(MaterialMainService.class);
            services.remove(CommonService.class);
            server.stop(0);
        }
    }

    /** Only a vfly://fly.ai.com link is taken whole; another target reads as rejected, none as absent. */
    @Test
    public void appLinkTargetRules() {
        MaterialMainServiceImp service = new MaterialMainServiceImp();
        assertNull(service.createFromAlAppLinkData(new Intent()));
        assertEquals("vfly://fly.ai.com/material?id=1", service.createFromAlAppLinkData(link("vfly://fly.ai.com/material?id=1")));
        assertEquals("", service.createFromAlAppLinkData(link("https://other.example/x")));
    }

    private static Intent link(String target) {
        Bundle data = new Bundle();
        data.putString("target_url", target);
        return new Intent().putExtra("al_applink_data", data);
    }
}
