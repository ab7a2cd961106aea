/*
 * Tests the pro editor's server repository without a network. An OkHttp interceptor answers each
 * request with a fixed code and body, and a proxy CommonService registered with Axis hands out the
 * Retrofit built on it. Each step re-serves a response and builds a fresh repository, then checks
 * how FetchResult carries page data, the no-data code and HTTP failures.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ai.fly.base.repository.JsonCacheFactory;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.ai.material.pro.bean.EffectItem;
import com.ai.material.pro.ui.panel.download.FontInfo;
import com.ai.material.pro.ui.panel.repo.FetchResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.RetrofitEx;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

@RunWith(RobolectricTestRunner.class)
public class ProEditorServerRepoTest {

    @After
    public void tearDown() {
        // Drops the proxy service so the next test's serve registers its own.
        Axis.Companion.destroyService(CommonService.class);
    }

    /** The PHP server answers with the given code and body for every request. */
    private static void serve(int code, String body) throws Exception {
        // The interceptor builds the Response itself, so no request leaves the process. A message
        // is set because OkHttp's Response.Builder requires one.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("status " + code)
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build()).build();
        RetrofitEx retrofit = new RetrofitEx(new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build());
        // The proxy answers getCacheFactory with a JsonCacheFactory. Any call whose first argument
        // is ServerApiType.PHP gets the fake Retrofit, and every other call gets null.
        AxisTestServices.put(CommonService.class, (CommonService) Proxy.newProxyInstance(
                ProEditorServerRepoTest.class.getClassLoader(), new Class[]{CommonService.class},
                (proxy, method, args) -> method.getName().equals("getCacheFactory")
                        ? new JsonCacheFactory(RuntimeEnvironment.getApplication())
                        : args != null && args[0] == ServerApiType.PHP ? retrofit : null));
    }

    /** The effect list keeps its page; no data is -83 and a failed request gives its HTTP code. */
    @Test
    public void effectListPagesAndFailures() throws Exception {
        // Page 2 of 3, holding one effect with supportVideo = 1.
        serve(200, "{\"code\":0,\"data\":{\"totalPageCount\":3,\"page\":2,\"list\":[{\"supportVideo\":1}]}}");
        // Requests the "sticker" category, page 2, 15 per page; the page number in the result
        // comes from the response.
        FetchResult<List<EffectItem>> page = new ProEditorServerRepo().fetchEffectListByCategory("sticker", 2, 15);
        assertEquals(0, page.getCode());
        assertEquals(2, page.getPage());
        assertEquals(3, page.getTotalPage());
        assertEquals(1, page.getData().get(0).getSupportVideo());

        serve(200, "{\"code\":0,\"data\":[{\"fontName\":\"a\",\"fontPath\":\"http://localhost/a.ttf\"}]}");
        // FontInfo is compared by value against the name and path in the body.
        assertEquals(new FontInfo("a", "http://localhost/a.ttf"), new ProEditorServerRepo().getFontByNamesList("a").getData().get(0));

        // A success code with no data field maps to -83 and null data.
        serve(200, "{\"code\":0}");
        FetchResult<List<EffectItem>> empty = new ProEditorServerRepo().fetchEffectListByCategory("sticker", 1, 15);
        assertEquals(-83, empty.getCode());
        assertNull(empty.getData());

        // A non-2xx reply returns the HTTP status itself as the result code.
        serve(500, "{}");
        assertEquals(500, new ProEditorServerRepo().fetchAllEffectCategory().getCode());
    }
}
