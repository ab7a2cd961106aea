/*
 * Tests how TmEffectItemViewModel pages in effects and tracks their downloads. The first test
 * serves effect 4's zip from a loopback server, answers every API request with one fixed page
 * through an OkHttp interceptor, and registers a proxy CommonService in Axis; effect 5's zip is
 * written in advance. The second test feeds font progress directly to onLoading. tearDown stops
 * any server and removes the services, so each test registers its own.
 */
package com.dralavo.templatemaker.ui.effectpanel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ai.fly.base.repository.JsonCacheFactory;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.dralavo.templatemaker.TemplateService;
import com.dralavo.templatemaker.bean.EffectItem;
import com.dralavo.templatemaker.download.ComponentDownloadService;
import com.dralavo.templatemaker.download.EffectDownloadTask;
import com.dralavo.templatemaker.download.FontDownloadTask;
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
public class TmEffectItemViewModelTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // Only the first test creates a server, so this is null after the second.
        if (server != null) {
            server.stop(0);
        }
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(TemplateService.class);
    }

    /**
     * Sleeps 10 ms and then idles the main looper, up to 1500 times; it does not assert, so
     * callers check the result themselves.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A later page adds only effects not shown yet, each stamped with its zip and font state; a
     * finished download marks its effect as ready.
     */
    @Test
    public void pagesStampNewEffectsAndADownloadMarksItsEffectReady() throws Exception {
        byte[] zip = "effect zip".getBytes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Serves only /4.zip; close ends the exchange after the fixed-length body.
        server.createContext("/4.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/4.zip";
        // The page lists effect 3, which is already shown; effect 4, with its zip on the server
        // and a font named NoSuchFont; and effect 5, whose zip URL is not served but whose file is
        // written below.
        String page = "{\"code\":0,\"data\":{\"list\":[{\"id\":3},{\"id\":4,\"video_source\":\"" + url
                + "\",\"input_list\":[{\"font_name\":\"NoSuchFont\"}]},{\"id\":5,\"video_source\":\"http://localhost/5.zip\"}]}}";
        // The interceptor answers every request with the page and never touches the network, so
        // nothing listens at localhost.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), page)).build()).build();
        RetrofitEx retrofit = new RetrofitEx(new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build());
        Application app = RuntimeEnvironment.getApplication();
        // The same proxy scheme as elsewhere: getCacheFactory gets a JSON cache factory, calls for
        // ServerApiType.PHP get this client, and anything else gets null.
        AxisTestServices.put(CommonService.class, (CommonService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class}, (proxy, method, args) -> method.getName().equals("getCacheFactory")
                        ? new JsonCacheFactory(app) : args != null && args[0] == ServerApiType.PHP ? retrofit : null));
        // effect 5's zip is already on the device
        EffectItem five = new Gson().fromJson("{\"id\":5,\"video_source\":\"http://localhost/5.zip\"}", EffectItem.class);
        // EffectDownloadTask.getPath gives the file the view model checks for effect 5, so writing
        // the zip there makes effect 5 count as downloaded.
        File fiveZip = new File(new EffectDownloadTask(five).getPath());
        Files.write(fiveZip.toPath(), zip);

        // a TemplateService that an earlier test built holds that test's CommonService
        Axis.Companion.destroyService(TemplateService.class);
        TmEffectItemViewModel viewModel = new TmEffectItemViewModel(app);
        viewModel.setEffectType("sticker");
        List<EffectItem> first = new ArrayList<>();
        first.add(new Gson().fromJson("{\"id\":3}", EffectItem.class));
        // Effect 3 is seeded first, so page 2 adds only effects 4 and 5, which gives three items.
        viewModel.initFirstList(first);
        viewModel.loadEffectData("sticker", 2, 15);
        idleUntil(() -> viewModel.getCurEffectList().size() > 1);

        List<EffectItem> shown = viewModel.getCurEffectList();
        assertEquals(3, shown.size());
        EffectItem four = shown.get(1);
        assertEquals(4, four.getId());
        // Effect 4 is not downloaded yet and its font status is -1; its type, "sticker", comes
        // from setEffectType, because the page JSON has none.
        assertEquals(-1, four.getStatus());
        assertEquals(-1, four.getFontStatus());
        assertEquals("sticker", four.getEffType());
        // Effect 5 is ready, with status 1, and its zip path is the file written in advance.
        assertEquals(1, shown.get(2).getStatus());
        assertEquals(fiveZip.getPath(), shown.get(2).getEffectZipPath());

        // The download goes through the ComponentDownloadService in Axis; once it finishes, effect
        // 4 has status 1, is published on effectUpdate, and its file holds the served bytes.
        Axis.Companion.getService(ComponentDownloadService.class).startTask(new EffectDownloadTask(four));
        idleUntil(() -> four.getStatus() == 1);
        assertEquals(1, four.getStatus());
        assertSame(four, viewModel.getEffectUpdate().getValue());
        assertArrayEquals(zip, Files.readAllBytes(new File(four.getEffectZipPath()).toPath()));
    }

    /** Font progress for a font that no shown effect uses leaves the published effect as it was. */
    @Test
    public void fontProgressOfAnUnshownFontKeepsThePublishedEffect() {
        TmEffectItemViewModel viewModel = new TmEffectItemViewModel(RuntimeEnvironment.getApplication());
        List<EffectItem> first = new ArrayList<>();
        first.add(new Gson().fromJson("{\"id\":3,\"fontUrl\":\"http://localhost/a.ttf\"}", EffectItem.class));
        viewModel.initFirstList(first);
        // Half-way progress for effect 3's font publishes effect 3.
        viewModel.onLoading(null, new FontDownloadTask(first.get(0)), 0.5f);
        assertSame(first.get(0), viewModel.getEffectUpdate().getValue());

        EffectItem other = new Gson().fromJson("{\"id\":9,\"fontUrl\":\"http://localhost/b.ttf\"}", EffectItem.class);
        // No shown effect uses b.ttf, so effectUpdate still holds effect 3.
        viewModel.onLoading(null, new FontDownloadTask(other), 0.5f);
        assertSame(first.get(0), viewModel.getEffectUpdate().getValue());
    }
}
