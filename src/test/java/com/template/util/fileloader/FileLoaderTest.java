/*
 * Runs FileLoader.instance against a local JDK HttpServer on the loopback address, recording every
 * listener callback as a string in events. The download runs off the test thread and its callbacks
 * go through the main looper. So after starting a download, awaitLast drains the looper while
 * polling for the expected last event. The tests cover a full download, a 500 response, a response
 * with no declared length, and cancelling a repeated request for a URL still in flight.
 */
package com.template.util.fileloader;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /**
     * 20000 bytes set to (byte) i, so the pattern repeats every 256 bytes and any wrong offset
     * shows in the byte comparison.
     */
    private final byte[] body = new byte[20000];
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback becomes one short string, such as "progress 100", so the order of calls can be
     * asserted.
     */
    private final FileLoadingListener listener = new FileLoadingListener() {
        @Override
        public void onLoadingStarted(String url) {
            events.add("start");
        }

        @Override
        public void onLoadingFailed(String url, String reason) {
            events.add("failed " + reason);
        }

        @Override
        public void onLoadingComplete(String url, String filePath) {
            events.add("complete " + filePath);
        }

        @Override
        public void onLoadingProgressUpdate(String url, int progress) {
            events.add("progress " + progress);
        }
    };

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port, and backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", exchange -> {
            // Declaring the exact length gives the loader a total, so progress can reach 100.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends no body at all.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Gives up silently after 250 rounds of about 20 ms (roughly 5 s); the caller's assertions
     * then fail on whatever was recorded.
     */
    private void awaitLast(String prefix) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the last event is compared, since progress events may come in any number before
            // it.
            if (!events.isEmpty() && events.get(events.size() - 1).startsWith(prefix)) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadFileSavesTheBodyAndReportsOnTheMainThread() throws Exception {
        File target = new File(tmp.getRoot(), "a.bin");
        FileLoader.instance.downloadFile(target.getPath(), base + "/file", listener);
        awaitLast("complete");

        assertEquals("start", events.get(0));
        // The last progress event sits just before completion and reports 100.
        assertEquals("progress 100", events.get(events.size() - 2));
        assertEquals("complete " + target.getPath(), events.get(events.size() - 1));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        // No leftover file named path plus .temp may remain after completion.
        assertFalse(new File(target.getPath() + ".temp").exists());
        // The engine no longer lists the URL as loading once the download is complete.
        assertFalse(FileLoader.instance.mEngine.isLoading(base + "/file"));
    }

    @Test
    public void aServerErrorReportsTheFailureAndSavesNothing() throws Exception {
        File target = new File(tmp.getRoot(), "b.bin");
        FileLoader.instance.downloadFile(target.getPath(), base + "/missing", listener);
        awaitLast("failed");

        // A 500 response is reported with the fixed reason "Download failed".
        assertEquals("failed Download failed", events.get(events.size() - 1));
        assertTrue(events.contains("start"));
        // Nothing is written at the target path on failure.
        assertFalse(target.exists());
    }

    @Test
    public void aDownloadWithNoLengthReportsNoProgressBeyondAHundred() throws Exception {
        server.createContext("/chunked", exchange -> {
            // A length of 0 makes HttpServer use chunked encoding, so the loader receives no
            // Content-Length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        File target = new File(tmp.getRoot(), "c.bin");
        FileLoader.instance.downloadFile(target.getPath(), base + "/chunked", listener);
        awaitLast("complete");

        assertEquals("complete " + target.getPath(), events.get(events.size() - 1));
        for (String event : events) {
            if (event.startsWith("progress ")) {
                // substring(9) strips the "progress " prefix; without a known total, the
                // percentage must still never exceed 100.
                assertTrue(event, Integer.parseInt(event.substring(9)) <= 100);
            }
        }
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void cancellingARepeatedDownloadBeforeItsReplayRunsDropsTheReplay() throws Exception {
        // Holds the slow response until the test releases it, keeping the first download in
        // flight.
        CountDownLatch release = new CountDownLatch(1);
        server.createContext("/slow", exchange -> {
            try {
                // The wait is capped at 10 s, so a failing test cannot block the server thread
                // forever.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        String url = base + "/slow";
        File target = new File(tmp.getRoot(), "d.bin");
        FileLoader.instance.downloadFile(target.getPath(), url, listener);
        // Waiting for the first start makes sure the URL is already loading before the repeat
        // request.
        awaitLast("start");

        // The second request for the same url posts a replay of start and progress.
        FileLoader.instance.downloadFile(target.getPath(), url, listener);
        // Sleeps until the repeat request has posted work, so the main looper is no longer idle,
        // for at most about 5 s.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // Cancelling before the looper is idled means the posted replay runs after the cancel;
        // only the first start may then be recorded.
        FileLoader.instance.mEngine.cancel(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start"), events);

        release.countDown();
        // After the release, waits until the engine stops listing the URL.
        for (int i = 0; i < 250 && FileLoader.instance.mEngine.isLoading(url); i++) {
            Thread.sleep(20);
        }
        // A cancelled download must leave no file at the target path.
        assertFalse(target.exists());
    }
}
