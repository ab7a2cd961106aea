/*
 * Writes one formatted line through FilePrinter into a RollingFileStrategy directory inside a
 * temporary folder. It expects exactly one file, named with the "logs" logName and "main" fileTag,
 * that contains the formatted text.
 */
package app.logging.core.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import log.file.strategy.RollingFileStrategy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilePrinterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheLineIntoTheLogFileOfTheMinute() throws Exception {
        RollingFileStrategy files = new RollingFileStrategy();
        files.logDir = folder.getRoot().getPath();
        files.logName = "logs";
        files.fileTag = "main";
        FilePrinter printer = new FilePrinter(files, null, null);
        // The format "hello %s" with the argument "log" must reach the file as "hello log".
        printer.log("I", System.currentTimeMillis(), "Tag", "src", null, "hello %s", "log");
        // The line must be on disk after this flush, or the content check below fails.
        printer.flush(true);

        File[] written = folder.getRoot().listFiles();
        // A single line written now is expected to produce a single file, prefixed
        // "logName_fileTag_".
        assertEquals(1, written.length);
        assertTrue(written[0].getName().startsWith("logs_main_"));
        assertTrue(new String(Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8).contains("hello log"));
    }
}
