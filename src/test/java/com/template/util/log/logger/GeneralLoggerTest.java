package com.template.util.log.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeneralLoggerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void entriesReachTheLogFileInOrder() throws Exception {
        List<String> files = new ArrayList<>();
        GeneralLogger logger = GeneralLogger.Builder.obtain(folder.getRoot().getPath(), "app", "main")
                .setPrinterListener(files::add)
                .setExecutor(Runnable::run)
                .build();

        logger.log("I/:", System.currentTimeMillis(), "main", "Tag", null, "opened %s", "home");
        logger.log("E/:", System.currentTimeMillis(), "main", "Tag", new IllegalStateException("boom"), "failed");
        logger.mPrinter.flush(true);

        File file = new File(folder.getRoot(), "app_main.txt");
        assertEquals(List.of(file.getAbsolutePath()), files);
        assertEquals(file.getAbsolutePath(), logger.getCurrentLogFilePath());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.indexOf("opened home") < text.indexOf("failed"));
        assertTrue(text, text.contains("boom"));
    }

    @Test
    public void flushWritesTheEntriesWhileTheQueueIsIdle() throws Exception {
        GeneralLogger logger = GeneralLogger.Builder.obtain(folder.getRoot().getPath(), "idle", "main").build();
        GeneralLogger.MyExcutor executor = (GeneralLogger.MyExcutor) logger.mExecutor;
        logger.log("I/:", System.currentTimeMillis(), "main", "Tag", null, "opened");
        for (int i = 0; i < 500 && !(executor.mQueue.isEmpty() && executor.getState() == Thread.State.WAITING); i++) {
            Thread.sleep(10);
        }

        logger.flush();
        File file = new File(folder.getRoot(), "idle_main.txt");
        for (int i = 0; i < 500 && !(file.exists() && file.length() > 0); i++) {
            Thread.sleep(10);
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("opened"));
        logger.stop();
    }

    @Test(expected = RuntimeException.class)
    public void anEmptyLogNameIsRefused() {
        GeneralLogger.Builder.obtain(folder.getRoot().getPath(), "", "main");
    }
}
