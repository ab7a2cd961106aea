/*
 * Tests the AB test service against a fake PHP server. An OkHttp interceptor answers every request
 * with the JSON held in answer, and a proxied CommonService hands out a Retrofit built on that
 * client. Each test starts a fetch and then polls, idling the main looper so the result can post
 * back. It then checks both the running service and a newly made ABTestServiceImpl, which shows
 * what the next start restores. Both services are destroyed after each test, so the next
 * getService builds them again.
 */
package com.ai.fly.base.service;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.ai.fly.base.bean.ABTestData;
import com.ai.fly.base.repository.ServerApiType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ABTestServiceImplTest {

    @After
    public void tearDown() {
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(ABTestService.class);
    }

    /**
     * What the PHP server answers. ABTestManager keeps the first Retrofit it is given for the
     * whole run, so every test's client answers from here.
     */
    private static volatile String answer;

    /**
     * The interceptor reads answer when each request is made, not when the client is built, so a
     * later change to answer also changes what an earlier, kept Retrofit returns.
     */
    private void serveAbInfo() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), answer)).build()).build();
        RetrofitEx retrofit = new RetrofitEx(new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build());
        CommonService commonService = (CommonService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class},
                (proxy, method, args) -> args[0] == ServerApiType.PHP ? retrofit : null);
        // Registers the proxy with Axis so the AB test service gets it in place of the real
        // CommonService.
        AxisTestServices.put(CommonService.class, commonService);
    }

    @Test
    public void fetchedAbInfoReplacesTheCurrentOneAndIsRestoredNextStart() throws Exception {
        answer = "{\"code\":0,\"data\":{\"post_moment\":2,\"user_undertake_abtest\":1}}";
        serveAbInfo();

        ABTestService service = Axis.Companion.getService(ABTestService.class);
        // Before any fetch, the current info equals a default ABTestData.
        assertEquals(new ABTestData(), service.getCurAbInfo());
        service.checkAbInfoUpdate();
        // Up to 50 rounds of 20 ms, about one second, stopping as soon as post_moment reads 2;
        // idling the main looper runs the work posted there.
        for (int i = 0; i < 50 && service.getCurAbInfo().getPostMoment() != 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, service.getCurAbInfo().getPostMoment());
        // A new instance sees user_undertake_abtest as 1, so the fetched info was stored where a
        // later start reads it.
        assertEquals(1, new ABTestServiceImpl().getCurAbInfo().getUserUndertakeTest());
    }

    @Test
    public void anAnswerWithoutDataKeepsTheCurrentInfoForThisAndTheNextStart() throws Exception {
        answer = "{\"code\":0,\"data\":{\"post_moment\":3}}";
        serveAbInfo();

        ABTestService service = Axis.Companion.getService(ABTestService.class);
        // Observers are told after the current info is handled: the data, then null for the
        // answer without data.
        MutableLiveData<ABTestData> told = ABTestServiceImpl.ABTestManager.INSTANCE.getAbTestLiveData();
        service.checkAbInfoUpdate();
        // Waits until observers have been given the info with post_moment 3.
        for (int i = 0; i < 50 && (told.getValue() == null || told.getValue().getPostMoment() != 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        answer = "{\"code\":0}";
        service.checkAbInfoUpdate();
        // Waits for the answer without data to reach observers as null.
        for (int i = 0; i < 50 && told.getValue() != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3, service.getCurAbInfo().getPostMoment());
        // Both the running service and a new instance keep post_moment 3 after the answer without
        // data.
        assertEquals(3, new ABTestServiceImpl().getCurAbInfo().getPostMoment());
    }
}
