/*
 * Checks that the download tracker passes progress, success and failure for each URL to its
 * callback. Once every URL in its info map has ended, it reports one completion that names the
 * failed URLs. The tracker gets its info map, lock and failed-URL list through setters before any
 * notification, and this test sets all three first.
 */
package download;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tv.athena.filetransfer.api.DownloadInfo;
import tv.athena.filetransfer.api.IMultipleFileTransferCallback;

public class DownloadTrackerTest {

    @Test
    public void completesOnceEveryUrlEndedAndNamesTheFailedOnes() {
        List<String> events = new ArrayList<>();
        // The callback turns each event into a string so the order of all four calls can be
        // compared as one list.
        DownloadTracker tracker = new DownloadTracker();
        tracker.setCallback(new IMultipleFileTransferCallback() {
            @Override
            public void onSuccess(String url, String filePath) {
                events.add("ok " + url);
            }

            @Override
            public void onFailure(String url, int errorType, String errorInfo) {
                events.add("fail " + url + " " + errorType);
            }

            @Override
            public void onProgress(String url, int progress) {
                events.add(progress + " " + url);
            }

            @Override
            public void onComplete(boolean success, List<String> failedUrls) {
                events.add("complete " + success + " " + failedUrls);
            }
        });
        // Two URLs, so completion is expected only after both have ended.
        HashMap<String, DownloadInfo> infos = new HashMap<>();
        infos.put("a", new DownloadInfo("a", "/f", "a", false, 0));
        infos.put("b", new DownloadInfo("b", "/f", "b", false, 0));
        tracker.setDownloadInfos(infos);
        tracker.setLock(new ReentrantReadWriteLock());
        tracker.setFailedUrls(new ArrayList<>());

        // Progress does not end a URL; only the success and failure below do.
        tracker.notifyProgress("a", 50);
        tracker.notifySuccess("a", "/f/a");
        // b is the last of the two URLs to end, so this failure also triggers completion.
        tracker.notifyFailure("b", 3, "gone");

        // One failure makes the completion false, and its list holds only "b".
        assertEquals(List.of("50 a", "ok a", "fail b 3", "complete false [b]"), events);
    }
}
