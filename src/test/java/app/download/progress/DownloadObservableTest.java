/*
 * Feeds DownloadObservable a small in-memory OkHttp body and checks that it emits one value and
 * completes. The body's bytes must end up at the destination, with no .temp sibling left behind.
 */
package app.download.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadObservableTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheBodyIntoTheFileThroughATempFile() throws Exception {
        // The destination is in a subfolder that does not exist yet, so the observable must create
        // missing parent folders.
        File dest = new File(folder.getRoot(), "music/a.mp3");
        ResponseBody body = ResponseBody.create(MediaType.parse("audio/mpeg"), "tune");
        TestObserver<ProgressResponseBody> observer = new TestObserver<>();
        // The asserts follow without any waiting, so the whole write has to finish during
        // subscribe.
        new DownloadObservable(dest.getPath(), body, null).subscribe(observer);

        observer.assertComplete();
        observer.assertValueCount(1);
        assertEquals("tune", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dest.getPath() + ".temp").exists());
    }
}
