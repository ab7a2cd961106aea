/*
 * Runs the real FileUploadServiceImpl against one local HttpServer that answers for every remote
 * host. An interceptor redirects each request to that server, while a proxy CommonService planted
 * in AxisCenter's static mCenter map supplies a Retrofit aimed at it. The handler logs each path
 * with its body length. The test expects three calls in order: the token request at "/", the
 * resumable session start, and the file body sent to the session address. It then checks the
 * resulting CDN address.
 */
package app.india.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.service.FileUploadService;
import com.dralavo.storage.upload.core.UploadResult;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisCenter;

@RunWith(RobolectricTestRunner.class)
public class FileUploadServiceImplTest {
    /**
     * Kept as a field so tearDown can stop the server even when the test fails midway.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Removes the planted proxy so later tests get the real CommonService from Axis.
        AxisCenter.Companion.removeAxisPoint(CommonService.class);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Axis builds the service, which uploads to Cloud Storage: a storage token from the app's
     * server, a resumable session, then the file; the answer is the file's address on the CDN.
     */
    @Test
    public void axisServesAnUploaderThatSendsTheFileToCloudStorage() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // create has already bound the socket, so the port is known before start.
        String local = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // The whole body is read before answering, so its length can be logged.
            byte[] sent = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().toString();
            calls.add(path + " " + sent.length);
            byte[] body = new byte[0];
            if (path.equals("/")) {
                body = "{\"sFilename\":\"k9\",\"sAccessToken\":\"tok\",\"sDomain\":\"https://cdn.example/\",\"sBucketName\":\"bucket\"}"
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/upload/storage/v1/b/bucket/o")) {
                // The Location header names the session address, which points back at this server
                // under /session, so the third call can be observed.
                exchange.getResponseHeaders().add("Location", local + "/session");
            }
            // A length of -1 sends no body; any other value fixes the length of the bytes written
            // next.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        HttpUrl here = HttpUrl.parse(local);
        // Every request is forced to plain http on the local host and port, with its path and
        // query kept, so https addresses for other hosts still reach this server.
        OkHttpClient toHere = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host(here.host()).port(here.port()).build()).build())).build();
        RetrofitEx retrofit = new RetrofitEx.Builder().baseUrl(local + "/").client(toHere)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        // The test relies on getService returning what is stored in this private static map, so it
        // writes the proxy straight into it.
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        ((Map<Class<?>, Object>) center.get(null)).put(CommonService.class, Proxy.newProxyInstance(
                CommonService.class.getClassLoader(), new Class[]{CommonService.class},
                (proxy, method, args) -> "getRetrofit".equals(method.getName()) ? retrofit : null));
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3");
        // Writes 2048 zero bytes; the last recorded call must carry exactly this many bytes.
        Files.write(song.toPath(), new byte[2048]);

        FileUploadService service = Axis.Companion.getService(FileUploadService.class);
        assertTrue(service instanceof FileUploadServiceImpl);
        // blockingLast waits for the final emitted result, which is expected to report the upload
        // as complete.
        UploadResult result = service.uploadFile(song.getPath()).blockingLast();

        assertEquals("https://cdn.example/k9.mp3", result.getUrl());
        assertTrue(result.getComplete());
        assertEquals(3, calls.size());
        // The object name joins the token's sFilename with the file's ".mp3" extension.
        assertTrue(calls.get(1).startsWith("/upload/storage/v1/b/bucket/o?uploadType=resumable&name=k9.mp3"));
        assertEquals("/session 2048", calls.get(2));
    }
}
