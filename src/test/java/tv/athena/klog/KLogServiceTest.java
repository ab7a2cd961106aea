/*
 * Checks that KLog writes into the log service's file. After a flush the service's log directory
 * holds exactly one log file; the info line appears with its level, thread and tag formatting, and
 * the debug line, being below the level in use, is absent.
 */
package tv.athena.klog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;
import tv.athena.klog.api.ILogService;
import tv.athena.klog.api.KLog;

@RunWith(RobolectricTestRunner.class)
public class KLogServiceTest {

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void theAppWritesKLogIntoItsLogFileFromItsLevelUp() throws Exception {
        KLog.info("Start", "hello");
        KLog.debug("Start", "below the level");
        ILogService service = Axis.Companion.getService(ILogService.class);
        service.flush();
        File[] files = service.getLogFiles();
        assertEquals(1, files.length);
        assertEquals(service.getLogDirectory(), files[0].getParent());
        String text = read(files[0]);
        // The file text is passed as the assertion message so that a failure shows what was
        // written.
        assertTrue(text, text.contains(" I/[MainThread]Start: hello\n"));
        assertFalse(text.contains("below the level"));
    }
}
