package com.ai.fly.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ai.fly.base.service.CommonService;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisCenter;
import tv.athena.core.axis.AxisTestServices;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPostTest {

    private HttpServer server;

    @After
    public void tearDown() {
        Axis.Companion.destroyService(FeedbackService.class);
        AxisCenter.Companion.removeAxisPoint(CommonService.class);
        if (server != null) {
            server.stop(0);
        }
    }

    /** The settings' feedback form goes through Axis's FeedbackService to the PHP server, and the screen closes on its answer. */
    @Test
    public void feedbackFormIsPostedWithTheSignedInUidAndTheScreenCloses() throws Exception {
        AtomicReference<String> posted = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            posted.set(exchange.getRequestURI() + " " + URLDecoder.decode(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            byte[] body = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        RetrofitEx php = new RetrofitEx.Builder()
                .baseUrl("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // FeedbackServiceImpl takes its client when it is made: one an earlier test made keeps that test's server.
        Axis.Companion.destroyService(FeedbackService.class);
        AxisTestServices.put(CommonService.class, Proxy.newProxyInstance(CommonService.class.getClassLoader(),
                new Class[]{CommonService.class}, (proxy, method, args) -> "getRetrofit".equals(method.getName()) ? php : null));

        Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("from", 1);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, fromSettings).setup().get();
        feedback.contentEt.setText("crash on export");
        feedback.submitTv.performClick();
        for (int i = 0; i < 250 && !feedback.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(feedback.isFinishing());
        String request = posted.get();
        assertTrue(request, request.startsWith("/index.php?r=Index/feedBack "));
        assertTrue(request, request.contains("content=crash on export"));
        assertTrue(request, request.contains("from=1"));
        assertTrue(request, request.contains("userId=" + Axis.Companion.getService(com.ai.fly.login.LoginService.class).getUid()));
    }
}
