package com.ai.fly.holi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.dralavo.commonutil.util.StringUtil;
import com.obdelia.webview.api.ActivityHost;
import com.sun.net.httpserver.HttpServer;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HoliJsApiModuleTest {

    /**
     * The only bytes the server sends. The saved file must equal them byte for byte, and their
     * length (4) is both the response's Content-Length and the target of the wait loop.
     */
    private static final byte[] PICTURE = {1, 2, 3, 4};

    private HttpServer server;

    /**
     * Closes the test's server with no grace period so its port is let go. The field is null when
     * the test failed before creating the server.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Wraps the Robolectric activity as the host the module is invoked with. finishWithResult does
     * nothing, so a call to it cannot end the activity under the test.
     */
    private static ActivityHost hostOf(Activity activity) {
        return new ActivityHost() {
            @Override
            public void finishWithResult(int resultCode) {
            }

            @NotNull
            @Override
            public Activity getActivity() {
                return activity;
            }
        };
    }

    @Test
    public void saveFileDownloadsAnImageOnlyWithMediaPermissionAndAWebLink() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        // The server binds to loopback only.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Replies 200 with the exact length and then writes the body. Closing the stream ends the
        // exchange.
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, PICTURE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PICTURE);
            }
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/pic.png";
        // The same string is used for both calls with this link, so both would map to the same
        // expected file name.
        String param = "{\"url\":\"" + url + "\",\"mimeType\":\"image/png\"}";
        Activity activity = Robolectric.setupActivity(Activity.class);
        HoliJsApiModule module = new HoliJsApiModule();
        // The file the module is expected to write: the result_image cache folder, named holi_
        // plus StringUtil.hashUrl of the link, ending in .png.
        File saved = new File(AppCacheFileUtil.getCacheDir("result_image"), "holi_" + StringUtil.hashUrl(url) + ".png");

        // without the media permissions nothing is fetched
        module.invoke("saveFile", param, null, hostOf(activity));
        // Grants all three READ_MEDIA permissions to the application, so the later calls pass any
        // permission check.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // a link that is not the web's is refused
        module.invoke("saveFile", "{\"url\":\"file:///sdcard/a.png\",\"mimeType\":\"image/png\"}", null, hostOf(activity));
        // Gives any background download 300 ms, then runs what was posted to the main looper. A
        // call that was wrongly accepted would have written the file before the check that it is
        // absent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());

        // The same request as the first call, now with the permissions granted.
        module.invoke("saveFile", param, null, hostOf(activity));
        // Polls at most 100 times at 50 ms each, about 5 s, until the file holds 4 bytes. length()
        // is 0 for a missing file, so the loop keeps waiting until the file exists. Each round
        // idles the main looper for any work the module posts there.
        for (int i = 0; i < 100 && saved.length() < PICTURE.length; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(saved.exists());
        assertArrayEquals(PICTURE, Files.readAllBytes(saved.toPath()));
    }
}
