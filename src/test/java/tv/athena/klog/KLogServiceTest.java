package tv.athena.klog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
        assertTrue(text, text.contains(" I/[MainThread]Start: hello\n"));
        assertFalse(text.contains("below the level"));
    }

    @Test
    public void aFullFileIsRenamedWithItsTimeAndTheOldestGoPastTheCount() throws Exception {
        ILogService service = Axis.Companion.getService(ILogService.class);
        service.getConfig().setMaxFileSize(100).setMaxFileCount(2).apply();
        try {
            for (int i = 0; i < 5; i++) {
                KLog.info("Roll", "line " + i + " is long enough to fill a hundred bytes of log file alone");
            }
            // work left running by earlier tests may log and roll meanwhile: a file listed can be gone
            String[] texts = new String[2];
            File[] files = null;
            for (int attempt = 0; attempt < 20 && texts[1] == null; attempt++) {
                // a short line logged meanwhile opens a new current file beside the rolled ones
                List<File> rolled = new ArrayList<>();
                for (File file : service.getLogFiles()) {
                    if (file.getName().matches(".+_\\d{4}(_\\d+)+\\.txt")) {
                        rolled.add(file);
                    }
                }
                files = rolled.toArray(new File[0]);
                assertEquals(2, files.length);
                try {
                    texts[0] = read(files[0]);
                    texts[1] = read(files[1]);
                } catch (java.nio.file.NoSuchFileException e) {
                    texts[1] = null;
                }
            }
            assertTrue(files[0].getName(), files[0].getName().matches("klog_\\d{4}(_\\d+)+\\.txt"));
            // lines that other work logs meanwhile may stand between ours; the first is past the count
            String kept = texts[0] + texts[1];
            assertFalse(kept, kept.contains("line 0 "));
        } finally {
            service.getConfig().setMaxFileSize(4 * 1024 * 1024).setMaxFileCount(Integer.MAX_VALUE).apply();
        }
    }
}
