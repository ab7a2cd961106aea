/*
 * Exercises PlayInfoDownloader through the PlayInfoCallback success path. The callback hands the
 * play's web resources to the downloader, which fetches each one into saveDir and calls its
 * callback once nothing is pending. One test shows that a save path leaving saveDir is skipped.
 * The other runs a local HTTP server with one slow file to show that the done callback waits for
 * every file.
 */
package app.elbedex.playinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.template.edit.videoeditor.elbedex.ExtensionResInfo;
import com.template.edit.videoeditor.elbedex.PlayInfoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PlayInfoDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A resource whose path leaves the folder is not fetched, and with nothing queued onDone fires at once. */
    @Test
    public void escapingPathIsSkippedAndDoneFiresWithNothingQueued() {
        AtomicInteger done = new AtomicInteger();
        PlayInfoDownloader downloader = new PlayInfoDownloader();
        // Here saveDir only serves as the base the escaping path is checked against.
        downloader.saveDir = System.getProperty("java.io.tmpdir") + "/play";
        downloader.callback = done::incrementAndGet;

        // Called directly with nothing ever queued, it leaves the callback unfired, unlike the
        // onSuccess path below.
        downloader.downloadResources();
        assertEquals(0, done.get());

        PlayInfoView info = new PlayInfoView();
        ExtensionResInfo res = new ExtensionResInfo();
        res.type = ExtensionResInfo.ExtensionResInfo_WEB;
        // The leading .. takes the target outside saveDir, so the resource is dropped: pending
        // stays 0 and done fires once.
        res.savePath = "../escape.js";
        res.url = "http://localhost/escape.js";
        info.res.add(res);
        PlayInfoCallback callback = new PlayInfoCallback();
        callback.downloader = downloader;
        callback.onSuccess(null, info);
        assertEquals(0, downloader.pendingCount);
        assertEquals(1, done.get());
    }

    /** A play's web files all go under the downloader's one tag; the quick one's end cancels none of the others. */
    @Test
    public void everyWebFileIsFetchedBeforeDoneFires() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Delaying only slow.js makes quick.js finish first, so slow.js reaching the disk
            // shows that the quick fetch ending did not stop it.
            if (exchange.getRequestURI().getPath().endsWith("slow.js")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = "js".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A cached pool serves both requests at once, so the slow reply does not hold up the quick
        // one.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        AtomicInteger done = new AtomicInteger();
        PlayInfoDownloader downloader = new PlayInfoDownloader();
        downloader.saveDir = folder.getRoot().getPath();
        downloader.callback = done::incrementAndGet;
        PlayInfoView info = new PlayInfoView();
        for (String name : new String[]{"quick.js", "slow.js"}) {
            ExtensionResInfo res = new ExtensionResInfo();
            res.type = ExtensionResInfo.ExtensionResInfo_WEB;
            res.savePath = name;
            res.url = base + name;
            info.res.add(res);
        }
        PlayInfoCallback callback = new PlayInfoCallback();
        callback.downloader = downloader;

        callback.onSuccess(null, info);
        // Polls in 10 ms steps, up to 3000 rounds, idling the main looper each round, until done
        // fires.
        for (int i = 0; i < 3000 && done.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);

        // Done fires exactly once, and only after slow.js is on disk.
        assertEquals(1, done.get());
        assertTrue(new File(folder.getRoot(), "slow.js").exists());
    }
}
