/*
 * Runs WaterServiceImpl's update check against a local HTTP server that serves a small watermark
 * zip, while an OkHttp interceptor answers the PHP API call in-process. A proxy CommonService
 * hands that Retrofit client to the service through Axis. The test checks that the package is
 * saved under its md5 in the .waterUpdate cache folder and that the other file there is removed.
 * It also checks that a fresh instance restores the saved result and downloads nothing again.
 * tearDown stops the server, clears the downloader singleton's built client and drops the Axis
 * services so the next test builds its own.
 */
package com.ai.fly.biz.material;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.material.edit.WaterService;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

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
public class WaterServiceImplTest {

    /**
     * Set by the test itself; tearDown stops it and assumes it was created.
     */
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // The downloader keeps its first client; let the next test give its own.
        Class<?> manager = Class.forName("com.dralavo.storage.downloader.DownloadManager");
        Method instance = manager.getMethod("getInstance");
        instance.setAccessible(true);
        for (String field : new String[]{"retrofit", "api"}) {
            Field built = manager.getField(field);
            built.setAccessible(true);
            built.set(instance.invoke(null), null);
        }
        Axis.Companion.destroyService(CommonService.class);
        Axis.Companion.destroyService(WaterService.class);
    }

    /**
     * Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each round, until the
     * service has a result and gone no longer exists; returns whether a result exists.
     */
    private static boolean await(WaterService service, File gone) throws InterruptedException {
        for (int i = 0; i < 200 && (service.getCurWaterResult() == null || gone.exists()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return service.getCurWaterResult() != null;
    }

    /** The start's check downloads the server's watermark package, keeps it alone and restores it next start. */
    @Test
    public void checkDownloadsTheNewPackageOnceAndDropsTheOldOnes() throws Exception {
        byte[] zip = "watermark package".getBytes();
        // BigInteger with signum 1 keeps the digest positive, and %032x pads it to 32 hex digits
        // with leading zeros, so a first byte of 0x0a gives "0a", not "a".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        AtomicInteger downloads = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/w.zip", exchange -> {
            // Counts requests for the zip so the second start can be shown to fetch nothing.
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/w.zip";
        String answer = "{\"code\":0,\"data\":{\"name\":\"w\",\"url\":\"" + url + "\",\"md5\":\"" + md5 + "\"}}";
        // The interceptor answers every API call with answer, naming the package's url and md5,
        // without reaching any network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), answer)).build()).build();
        RetrofitEx retrofit = new RetrofitEx(new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build());
        // Only calls whose first argument is ServerApiType.PHP get the test's Retrofit; other
        // calls get null.
        CommonService commonService = (CommonService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class},
                (proxy, method, args) -> args[0] == ServerApiType.PHP ? retrofit : null);
        Axis.Companion.destroyService(WaterService.class);
        AxisTestServices.put(CommonService.class, commonService);
        // An extra zip in the package folder; the check is expected to delete it and keep only the
        // new package.
        File old = new File(AppCacheFileUtil.getCacheDir(".waterUpdate"), "old.zip");
        old.createNewFile();

        WaterService service = Axis.Companion.getService(WaterService.class);
        service.checkWaterUpdate();
        await(service, old);
        assertEquals(md5, service.getCurWaterResult().md5);
        // The package must be saved byte for byte as <md5>.zip in the same folder as the old file.
        assertArrayEquals(zip, Files.readAllBytes(new File(old.getParentFile(), md5 + ".zip").toPath()));
        assertFalse(old.exists());

        // Next start: the saved result comes back, and an intact package of the same md5 isn't fetched again.
        WaterServiceImpl restarted = new WaterServiceImpl();
        // The new instance reads the stored result before any check runs, so its url already
        // matches.
        assertEquals(url, restarted.getCurWaterResult().url);
        // Recreating old.zip gives the loop below a signal: the file disappears once the second
        // check has cleaned the folder.
        old.createNewFile();
        restarted.checkWaterUpdate();
        for (int i = 0; i < 200 && old.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(old.exists());
        // Still one request: the intact file with the same md5 was kept, not fetched again.
        assertEquals(1, downloads.get());
    }
}
