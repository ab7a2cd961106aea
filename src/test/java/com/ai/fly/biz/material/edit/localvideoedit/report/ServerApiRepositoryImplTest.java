/*
 * Tests the video editor's server API service, resolved through Axis, against scripted replies.
 * Each request is recorded, and its index in the record picks the response code and body. This
 * lets one test check the signed "ai/" route, two uploads and a failing query in order. tearDown
 * removes both services so later tests resolve fresh ones.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.serverapi.ServerAPIService;
import com.yy.bi.videoeditor.serverapi.UploadResult;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.util3.Md5Utils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.RetrofitEx;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

@RunWith(RobolectricTestRunner.class)
public class ServerApiRepositoryImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every request the fake client sees, in order; its size is the index of the next scripted
     * reply.
     */
    private final List<Request> asked = new ArrayList<>();

    @After
    public void tearDown() {
        Axis.Companion.destroyService(CommonService.class);
        // ServerAPIService is also removed, so it is not reused after this test's CommonService is
        // gone.
        Axis.Companion.destroyService(ServerAPIService.class);
    }

    /** The PHP server answers each request with the next code and body. */
    private void serve(int[] codes, String... bodies) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            // The index is read before adding, so request n gets codes[n] and bodies[n]. One
            // request more than scripted indexes past the arrays and throws.
            int i = asked.size();
            asked.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(codes[i]).message("status")
                    .body(ResponseBody.create(MediaType.get("application/json"), bodies[i])).build();
        }).build();
        RetrofitEx retrofit = new RetrofitEx(new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build());
        AxisTestServices.put(CommonService.class, (CommonService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class}, (proxy, method, args) -> {
                    // The proxy answers the OS header with "Android". PHP-typed calls get the fake
                    // Retrofit; all others get null.
                    if (method.getName().equals("getHeaderDwOs")) {
                        return "Android";
                    }
                    return args != null && args[0] == ServerApiType.PHP ? retrofit : null;
                }));
    }

    /**
     * An input's API request goes out signed under its "ai/" route; an upload answers the file's url
     * only when the server gives a network url, and a failed query answers the HTTP code.
     */
    @Test
    public void signedRequestsUploadsAndFailures() throws Exception {
        // The four replies, in order: requestApi, the first upload, the second upload, then the
        // query, which fails with 503.
        serve(new int[]{200, 200, 200, 503},
                "{\"code\":0,\"message\":\"ok\"}",
                "{\"code\":0,\"data\":{\"url\":\"https://cdn.localhost/a.png\"}}",
                "{\"code\":0,\"data\":{\"url\":\"a.png\"}}",
                "{}");
        ServerAPIService api = Axis.Companion.getService(ServerAPIService.class);

        assertEquals("ok", api.requestApi("cartoon", new InputBean.ServerInputCfg()).message);
        // Parsed as a Uri so query parameters can be read decoded.
        Uri sent = Uri.parse(asked.get(0).url().toString());
        assertEquals("ai/cartoon", sent.getQueryParameter("r"));
        // The sign is recomputed from the timestamp that was actually sent, so the check does not
        // depend on the clock. It is md5Hex of "route:ai/cartoon&call_from:android&content:"
        // followed by that timestamp.
        assertEquals(Md5Utils.md5Hex("route:ai/cartoon&call_from:android&content:" + sent.getQueryParameter("timestamp")),
                sent.getQueryParameter("sign"));

        // An empty temporary file is enough, because the scripted reply ignores the upload body.
        File image = folder.newFile("a.png");
        assertEquals("https://cdn.localhost/a.png", api.upload(image).data.url);
        // %2F is the URL encoding of "/", so the route is index/uploadFile.
        assertTrue(asked.get(1).url().toString().contains("r=index%2FuploadFile"));
        // The second reply's url, "a.png", has no scheme or host. The code stays 0 but data comes
        // back null.
        UploadResult noUrl = api.upload(image);
        assertEquals(0, noUrl.code);
        assertNull(noUrl.data);

        assertEquals(503, api.query("token").code);
    }
}
