/*
 * Checks that LogCompressor.zipFile packs a log file into a zip in the same folder. The zip is
 * named after the part of the file name before the first dot, and it replaces any file already
 * there under that name.
 */
package klog.compress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogCompressorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipFileWritesZipNamedBeforeFirstDotAndReplacesOldOne() throws Exception {
        File dir = tmp.newFolder("logs");
        // The name app.2.log has two dots, and the zip is named from the text before the first
        // one: app.zip, not app.2.zip.
        File log = new File(dir, "app.2.log");
        byte[] content = "line one\nline two\n".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(content);
        }
        File old = new File(dir, "app.zip");
        // A non-zip file already at app.zip must be replaced, since ZipFile below would fail to
        // open this content.
        Files.write(old.toPath(), "stale".getBytes(StandardCharsets.UTF_8));

        LogCompressor.INSTANCE.zipFile(log);

        assertFalse(new File(dir, "app.tmp").exists());
        try (ZipFile zip = new ZipFile(old)) {
            // Exactly one entry, the log, stored under its bare file name with no folder path.
            assertEquals(1, zip.size());
            ZipEntry entry = zip.getEntry("app.2.log");
            assertArrayEquals(content, zip.getInputStream(entry).readAllBytes());
            assertNull(zip.getEntry("app.zip"));
        }
    }
}
