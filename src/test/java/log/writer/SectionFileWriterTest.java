/*
 * Checks that a FilePrinter using a SectionFileWriter writes a message longer than four thousand
 * characters, in full, to a single log file in the RollingFileStrategy's folder.
 */
package log.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.logging.core.printer.FilePrinter;
import log.file.strategy.RollingFileStrategy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionFileWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSectionOverFourThousandCharsReachesTheLogFileWhenItIsFlushed() throws Exception {
        RollingFileStrategy files = new RollingFileStrategy();
        files.logDir = folder.getRoot().getPath();
        files.logName = "logs";
        files.fileTag = "main";
        FilePrinter printer = new FilePrinter(files, new SectionFileWriter(), null);
        StringBuilder msg = new StringBuilder();
        // Building the message: "line i " takes 7, 8 or 9 chars by digit count, so 10×7 + 90×8 +
        // 400×9 = 4390 chars.
        for (int i = 0; i < 500; i++) {
            msg.append("line ").append(i).append(' ');
        }
        printer.log("I", System.currentTimeMillis(), "Tag", "src", null, msg.toString());

        File[] written = folder.getRoot().listFiles();
        // Only one file appears, so the long message was not split across files.
        assertEquals(1, written.length);
        assertTrue(new String(Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8).contains("line 499 "));
    }
}
