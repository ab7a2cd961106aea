/*
 * Checks that DownloadManager shares one Observable per URL. A second request for a URL already
 * downloading gets the same Observable, even with another target path, while a new URL gets its
 * own.
 */
package app.download;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.template.util.http.download.FileInfo;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void aUrlAlreadyDownloadingIsJoinedNotStartedAgain() {
        DownloadManager manager = new DownloadManager();
        Observable<FileInfo> first = manager.getOrStartDownload("http://localhost/a.zip", "/tmp/a.zip", true);

        assertSame(first, manager.getOrStartDownload("http://localhost/a.zip", "/tmp/other.zip", true));
        assertNotSame(first, manager.getOrStartDownload("http://localhost/b.zip", "/tmp/b.zip", false));
    }
}
