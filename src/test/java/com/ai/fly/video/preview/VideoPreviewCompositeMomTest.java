package com.ai.fly.video.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.wup.VF.CompositeMomRsp;
import com.ai.fly.base.wup.VF.MomentWrap;
import com.dralavo.net.wup.converter.WupConverterFactory;
import com.duowan.taf.jce.JceOutputStream;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewCompositeMomTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        Axis.Companion.destroyService(CommonService.class);
    }

    /** A maker's list of videos made on their backgrounds comes from the WUP server through MaterialComponentService. */
    @Test
    public void customTemplateMomentsComeThroughTheMaterialComponentService() throws Exception {
        MomentWrap moment = new MomentWrap();
        moment.lMomId = 9;
        ArrayList<MomentWrap> moments = new ArrayList<>();
        moments.add(moment);
        JceOutputStream answer = new JceOutputStream();
        answer.write(0, 0);
        answer.write(new CompositeMomRsp("ok", moments, -1L), 1);
        byte[] body = answer.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        RetrofitEx wup = new RetrofitEx.Builder()
                .baseUrl("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/")
                .addConverterFactory(WupConverterFactory.create("vfui", null))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        AxisTestServices.put(CommonService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class}, (proxy, method, args) ->
                        "getRetrofit".equals(method.getName()) && args[0] == ServerApiType.WUP ? wup : null));

        VideoPreviewViewModel model = new VideoPreviewViewModel((Application) RuntimeEnvironment.getApplication());
        model.getCustomTmpMomentList(5, 0);
        for (int i = 0; i < 250 && model.getMomentsLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(model.getMomentsLiveData().getValue() != null);
        assertEquals(9, model.getMomentsLiveData().getValue().get(0).lMomId);
    }
}
