package app.elbedex.playinfo;

import static org.junit.Assert.assertEquals;

import com.template.edit.videoeditor.elbedex.ExtensionResInfo;
import com.template.edit.videoeditor.elbedex.PlayInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PlayInfoDownloaderTest {

    /** A resource whose path leaves the folder is not fetched, and with nothing queued onDone fires at once. */
    @Test
    public void escapingPathIsSkippedAndDoneFiresWithNothingQueued() {
        AtomicInteger done = new AtomicInteger();
        PlayInfoDownloader downloader = new PlayInfoDownloader();
        downloader.saveDir = System.getProperty("java.io.tmpdir") + "/play";
        downloader.callback = done::incrementAndGet;

        downloader.downloadResources();
        assertEquals(0, done.get());

        PlayInfoView info = new PlayInfoView();
        ExtensionResInfo res = new ExtensionResInfo();
        res.type = ExtensionResInfo.ExtensionResInfo_WEB;
        res.savePath = "../escape.js";
        res.url = "http://localhost/escape.js";
        info.res.add(res);
        PlayInfoCallback callback = new PlayInfoCallback();
        callback.downloader = downloader;
        callback.onSuccess(null, info);
        assertEquals(0, downloader.pendingCount);
        assertEquals(1, done.get());
    }
}
