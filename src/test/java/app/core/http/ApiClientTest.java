/*
 * Tests ApiClient downloads against a local HttpServer. A download cancelled right after it starts
 * must never call back. A second download writes the served body to its path, delivers the pair
 * (url, path) and drops its tag from pending once finished. downloadAll reports an error when the
 * paths do not match the urls one for one.
 */
package app.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import app.download.progress.ProgressCallback;
import app.download.progress.ProgressSubscriber;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String url;

    @Before
    public void serveATune() throws Exception {
        // Port 0 lets the system pick a free port, which the URL below reads back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/tune.mp3", exchange -> {
            // The server answers with the four bytes of "tune" and a matching length.
            byte[] body = "tune".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/tune.mp3";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadWritesTheFileAndFreesItsTagWhileACancelledOneNeverReports() throws Exception {
        ApiClient client = ApiClient.getInstance();
        String path = new File(folder.getRoot(), "a.mp3").getPath();
        Pair<String, String>[] result = new Pair[1];
        ProgressCallback<Pair<String, String>> listener = new ProgressCallback<Pair<String, String>>() {
            @Override
            public void handleError(Throwable e) {
                // Any error on the real download fails the test by throwing.
                throw new AssertionError(e);
            }

            @Override
            public void handleResult(Pair<String, String> data) {
                result[0] = data;
            }
        };
        boolean[] cancelledHeard = new boolean[1];
        client.download("cancelled", url, new File(folder.getRoot(), "b.mp3").getPath(),
                new ProgressCallback<Pair<String, String>>() {
                    @Override
                    public void handleError(Throwable e) {
                        cancelledHeard[0] = true;
                    }

                    @Override
                    public void handleResult(Pair<String, String> data) {
                        cancelledHeard[0] = true;
                    }
                });
        // The disposable held under the tag is taken before cancel so the test can still check it
        // afterwards.
        Disposable cancelled = client.pending.get("cancelled");
        client.cancel("cancelled");
        assertTrue(cancelled.isDisposed());

        client.download("tune", url, path, listener);
        // The tag is registered as soon as the download starts, before it completes.
        assertTrue(client.pending.containsKey("tune"));
        // Polls up to 3000 × 10 ms = 30 s, idling the main looper each time so results posted
        // there are delivered.
        for (int i = 0; i < 3000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Pair.create(url, path), result[0]);
        assertEquals("tune", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // Finishing the download removes its tag from pending.
        assertFalse(client.pending.containsKey("tune"));
        // Checked only after the other download has finished, which gives a stray callback from
        // the cancelled one time to arrive.
        assertFalse(cancelledHeard[0]);
    }

    @Test
    public void downloadAllNeedsOnePathForEachUrl() {
        // Two urls but one path, so the lists do not pair up.
        List<String> urls = Arrays.asList(url, url);
        List<String> paths = Collections.singletonList("x");
        Throwable[] error = new Throwable[1];
        ApiClient.getInstance().downloadAll("all", urls, paths, new ProgressSubscriber<List<Pair<String, String>>>() {
            @Override
            public void handleError(Throwable e) {
                error[0] = e;
            }

            @Override
            public void handleResult(List<Pair<String, String>> pairs) {
            }
        }, null);
        // The error reaches handleError within the call itself, since it is checked with no wait.
        assertEquals("observable is null", error[0].getMessage());
        // The same mismatched lists give a null observable.
        assertNull(ApiClient.getInstance().downloadAllObservable(urls, paths, null, null));
    }
}
