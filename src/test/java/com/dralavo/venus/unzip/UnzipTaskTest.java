/*
 * Exercises UnzipTask, which unpacks a model zip into a folder and reports VenusProgress through a
 * CancellableObservable callback; the assertions follow subscribe directly, so the task has
 * finished by the time it returns. The first test shows the folder's old files are replaced while
 * the .nomedia marker is kept. The second shows that canceling before subscribing, or pointing at
 * a missing zip, ends in an error.
 */
package com.dralavo.venus.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralavo.arch.observable.CancellableObservable;
import com.dralavo.venus.VenusInitErrorHandler;
import com.dralavo.venus.bean.VenusProgress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnzipTaskTest {
    /**
     * A fresh folder for each test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theModelReplacesTheOldFilesButTheNoMediaMarkerStays() throws Exception {
        File zip = folder.newFile("face.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("model/face.bin"));
            out.write("weights".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // The target folder starts with an old file and a .nomedia marker, so the test can tell
        // which one the unzip removes.
        File dir = folder.newFolder("venus");
        File old = new File(dir, "old.bin");
        Files.write(old.toPath(), new byte[3]);
        File marker = new File(dir, ".nomedia");
        Files.write(marker.toPath(), new byte[0]);
        List<String> told = new ArrayList<>();

        // Starts from progress 0.85, the share left by the download.
        new UnzipTask(zip.getPath(), dir.getPath(), "face", "http://localhost/face.zip", 0.85f, true)
                .subscribe(new Recorder(told));

        // Progress is reported twice, state 4 at the starting 0.85 and state 6 at 1.0, before
        // completion.
        assertEquals(List.of("4 0.85", "6 1.0", "complete"), told);
        assertEquals("weights", new String(Files.readAllBytes(new File(dir, "model/face.bin").toPath()), StandardCharsets.UTF_8));
        assertFalse(old.exists());
        assertTrue(marker.exists());
    }

    @Test
    public void aCanceledTaskOrABrokenZipEndsInAnError() throws Exception {
        File dir = folder.newFolder("venus");
        List<String> told = new ArrayList<>();
        UnzipTask canceled = new UnzipTask("/missing.zip", dir.getPath(), "face", "u", 0f, true);
        // Canceled before subscribing, so the only callback is an error whose message contains
        // "Canceled", with no progress at all.
        canceled.cancel();
        canceled.subscribe(new Recorder(told));
        // A missing zip still reports state 4 at its starting progress 0.0 before failing.
        new UnzipTask("/missing.zip", dir.getPath(), "face", "u", 0f, true).subscribe(new Recorder(told));

        assertEquals(3, told.size());
        assertTrue(told.get(0), told.get(0).startsWith("error") && told.get(0).contains("Canceled"));
        assertEquals("4 0.0", told.get(1));
        assertTrue(told.get(2), told.get(2).startsWith("error"));
        // The init error handler returns false for this exception.
        assertFalse(VenusInitErrorHandler.INSTANCE.invoke(new IllegalStateException("no model")));
    }

    /**
     * Turns each callback into one string ("state progress", "error message" or "complete") so the
     * calls can be compared in order.
     */
    private static class Recorder implements CancellableObservable.ObservableCallback<VenusProgress> {
        private final List<String> told;

        Recorder(List<String> told) {
            this.told = told;
        }

        @Override
        public void onComplete() {
            told.add("complete");
        }

        @Override
        public void onError(Throwable t) {
            told.add("error " + t.getMessage());
        }

        @Override
        public void onNext(VenusProgress progress) {
            told.add(progress.getState() + " " + progress.getProgress());
        }
    }
}
