/*
 * Checks DeBitmapLoader against a local HTTP server with two routes: one answers 200 with a short
 * body, the other 404. Both downloads are started, and the test waits for their two callbacks
 * while idling the main looper. It then checks that the cache holds the good body byte for byte,
 * and holds neither a file nor a pending download for the failed one.
 */
package com.dralavo.davinci.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeBitmapLoaderTest {

    @Test
    public void aPictureIsDownloadedIntoTheCacheAndAFailedOneIsNot() throws Exception {
        // Port 0 picks a free port, and the base URL is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/ok.png", exchange -> {
            // The body need not be a real image; the loader stores the bytes as received, as the
            // read-back below shows.
            byte[] body = "picture".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/missing.png", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            DeBitmapLoader loader = DeBitmapLoader.INSTANCE;
            loader.init(app, new File(app.getCacheDir(), "downloads"));
            String base = "http://localhost:" + server.getAddress().getPort();
            List<String> events = new ArrayList<>();
            DeBitmapLoader.DownloadCallback callback = new DeBitmapLoader.DownloadCallback() {
                public void onProgress(String url, int progress) {
                }

                public void onFail(String url, Exception e) {
                    events.add("fail " + url);
                }

                public void onSuccess(String url, String filepath) {
                    events.add("done " + url);
                }
            };
            loader.download(1, base + "/ok.png", callback);
            loader.download(1, base + "/missing.png", callback);
            // Each round sleeps 10 ms and idles the main looper so callbacks posted there run;
            // after 500 rounds, about five seconds, the test fails.
            for (int i = 0; events.size() < 2; i++) {
                if (i == 500) fail("timed out");
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(events.contains("done " + base + "/ok.png"));
            assertTrue(events.contains("fail " + base + "/missing.png"));
            assertEquals("picture", new String(Files.readAllBytes(loader.getCacheFile(base + "/ok.png").toPath())));
            assertFalse(loader.isCached(base + "/missing.png"));
            // A failed download is no longer tracked as in progress.
            assertFalse(loader.isDownloading(base + "/missing.png"));
        } finally {
            server.stop(0);
        }
    }
}
