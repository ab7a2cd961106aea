/*
 * Checks that FileTypes.isNonEmptyFile and FileUtils2.isValidFile accept only a path to an
 * existing file with at least one byte. Both refuse an empty path and an empty file, and
 * isNonEmptyFile also refuses a missing one.
 */
package tv.athena.util.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileCheckTest {

    @Test
    public void onlyAnExistingFileWithContentCounts() throws Exception {
        File empty = File.createTempFile("empty", ".txt");
        File full = File.createTempFile("full", ".txt");
        Files.write(full.toPath(), new byte[]{1});
        try {
            assertFalse(FileTypes.isNonEmptyFile(""));
            assertFalse(FileTypes.isNonEmptyFile(empty.getPath()));
            assertFalse(FileTypes.isNonEmptyFile(empty.getPath() + ".missing"));
            assertTrue(FileTypes.isNonEmptyFile(full.getPath()));

            assertFalse(FileUtils2.isValidFile(""));
            assertFalse(FileUtils2.isValidFile(empty.getPath()));
            assertTrue(FileUtils2.isValidFile(full.getPath()));
        } finally {
            // The temporary files are deleted in finally so that a failed check does not leave
            // them behind.
            empty.delete();
            full.delete();
        }
    }
}
