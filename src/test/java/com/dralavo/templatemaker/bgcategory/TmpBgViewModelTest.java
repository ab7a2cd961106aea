/*
 * Checks the two list view models and the background download against fake network layers. The
 * first test installs a CommonService proxy whose Retrofit client never reaches a network: an
 * OkHttp interceptor records each query and answers with one fixed JSON page. The second test
 * serves a small video file from a local HttpServer and waits on the view model's load status.
 * Both waits take turns sleeping and running the main looper, so results delivered through it
 * reach the LiveData being read.
 */
package com.dralavo.templatemaker.bgcategory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.dralavo.templatemaker.bean.TmpBgVideo;
import com.dralavo.templatemaker.bgcategory.bean.TmpBgVideoListResponse;
import com.dralavo.templatemaker.bgcategory.detail.TmpBgCategoryDetailViewModel;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

@RunWith(RobolectricTestRunner.class)
public class TmpBgViewModelTest {

    @After
    public void tearDown() {
        // Destroys the CommonService held by Axis after each test, so the proxy installed in the
        // first test does not reach later tests.
        Axis.Companion.destroyService(CommonService.class);
    }

    /**
     * Polls up to 200 times, 10 ms apart, about two seconds in all. It returns null if no value
     * came, and the caller then fails when it reads the page.
     */
    private static TmpBgVideoListResponse await(MutableLiveData<TmpBgVideoListResponse> data) throws InterruptedException {
        for (int i = 0; i < 200 && data.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return data.getValue();
    }

    /** A category page and its detail page both ask the PHP server for that category's background videos. */
    @Test
    public void categoryPagesListTheServersVideos() throws Exception {
        List<String> asked = new ArrayList<>();
        // The interceptor never calls chain.proceed, so nothing leaves the process, and every
        // request gets the same page whatever its query.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            asked.add(chain.request().url().query());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"),
                            "{\"code\":0,\"data\":{\"totalPageCount\":2,\"list\":[{\"id\":7,\"url\":\"http://localhost/7.mp4\"}]}}"))
                    .build();
        }).build();
        RetrofitEx retrofit = new RetrofitEx(new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build());
        // A CommonService call whose first argument is PHP gets this Retrofit; every other call
        // gets null.
        AxisTestServices.put(CommonService.class, (CommonService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class}, (proxy, method, args) -> args[0] == ServerApiType.PHP ? retrofit : null));
        Application app = RuntimeEnvironment.getApplication();

        TmpBgViewModel category = new TmpBgViewModel(app);
        // Category "nature", page 1, with 35 per page.
        category.requestVideoList("nature", 1, 35);
        TmpBgVideoListResponse page = await(category.getVideoList());
        // The values come straight from the fixed JSON: id 7 and two pages in all.
        assertEquals(7, page.getVideoPage().getList().get(0).getId());
        assertEquals(2, page.getVideoPage().getTotalPageCount());

        TmpBgCategoryDetailViewModel detail = new TmpBgCategoryDetailViewModel(app);
        detail.loadCategoryDetail("nature", 2, 15);
        assertEquals("http://localhost/7.mp4", await(detail.getCategoryDetail()).getVideoPage().getList().get(0).getUrl());
        // asked.get(1) is the detail model's request, because the category model asked first. Its
        // query must carry the category key, page 2 and 15 per page, and it is shown as the
        // message on failure.
        assertTrue(asked.get(1), asked.get(1).contains("categoryKey=nature&page=2&num=15"));
    }

    /** A picked background video downloads once into the component folder, and the page hears it end. */
    @Test
    public void backgroundVideoDownloadsThroughTheComponentService() throws Exception {
        byte[] video = "video bytes".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/7.mp4", exchange -> {
            // The declared length must equal the bytes written before the exchange closes.
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/7.mp4";
            // Parsed by Gson like the list responses, holding only id 7 and this server's URL.
            TmpBgVideo bg = new Gson().fromJson("{\"id\":7,\"url\":\"" + url + "\"}", TmpBgVideo.class);
            TmpBgViewModel viewModel = new TmpBgViewModel(RuntimeEnvironment.getApplication());
            viewModel.startDownload(bg);
            // Up to 1500 rounds of 10 ms, about 15 seconds, until the status is 0. The loop reads
            // the status at once, so startDownload must have set a load status before it returns.
            for (int i = 0; i < 1500 && viewModel.getLoadStatus().getValue().status != 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(0, viewModel.getLoadStatus().getValue().status);
            // The second element of the current component gives the downloaded file's path. The
            // file must end in .mp4 and hold exactly the served bytes.
            File file = new File(viewModel.getCurrentComponent().getSecond().getPath());
            assertTrue(file.getPath(), file.getPath().endsWith(".mp4"));
            assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
