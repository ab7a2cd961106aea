/*
 * Saves two different files, both named share_card.jpg, into the same MediaStore folder through
 * MediaStoreUris.insertMediaFile. It then reads each Uri back through the ContentResolver. Each
 * entry must hold its own bytes, and saving the first file again must return its original Uri
 * instead of a new one.
 */
package app.mediastore2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dralavo.commonutil.system.RuntimeContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreUrisTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void anotherFileWithTheSameNameIsSavedWithItsOwnContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // RuntimeContext is given the application before any insert is made.
        RuntimeContext.init(app);
        File first = new File(tmp.newFolder("first"), "share_card.jpg");
        File second = new File(tmp.newFolder("second"), "share_card.jpg");
        Files.write(first.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "second".getBytes(StandardCharsets.UTF_8));

        Uri firstUri = save(first);
        Uri secondUri = save(second);
        // The display name and folder are the same, yet the two entries must differ.
        assertNotEquals(firstUri, secondUri);
        assertEquals("first", read(app, firstUri));
        assertEquals("second", read(app, secondUri));
        // A second save of the same file is expected to find and reuse its existing entry.
        assertEquals(firstUri, save(first));
    }

    /**
     * Inserts into external images with MIME type image/jpeg. The display name is the file's name,
     * and the relative path is the Pictures directory plus "android_ten_media".
     */
    private static Uri save(File file) {
        return MediaStoreUris.insertMediaFile(file.getPath(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg",
                file.getName(), Environment.DIRECTORY_PICTURES + File.separator + "android_ten_media");
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, then decodes the bytes as UTF-8; the
     * try block closes the stream.
     */
    private static String read(Application app, Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        }
    }
}
