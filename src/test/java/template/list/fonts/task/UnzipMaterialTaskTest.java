/*
 * Runs UnzipMaterialTask as an Observable source against real zip files in a JUnit temporary
 * folder. A helper builds a task with a MaterialItem input list, a zip path and a target
 * directory. One test unpacks a valid archive and checks that the target's earlier contents are
 * gone and that an image input with no file in the zip gets a non-empty placeholder. The other
 * test feeds a file that is not a zip and expects UnZipException.
 */
package template.list.fonts.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bi.basesdk.pojo.MaterialItem;
import com.template.list.materialresources.util.UnZipException;
import com.yy.bi.videoeditor.pojo.InputBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class UnzipMaterialTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sets the task's fields directly before it is handed to Observable.create; inputs may be null
     * when no image filling is under test.
     */
    private UnzipMaterialTask task(String zipPath, File target, List<InputBean> inputs) {
        UnzipMaterialTask task = new UnzipMaterialTask();
        task.materialItem = new MaterialItem();
        task.materialItem.inputList = inputs;
        task.zipPath = zipPath;
        task.targetDir = target.getAbsolutePath();
        return task;
    }

    /** The zip replaces what the folder held, and a missing image input gets a placeholder. */
    @Test
    public void unzipsAndFillsMissingImages() throws Exception {
        File zip = folder.newFile("m.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{}".getBytes());
        }
        File target = folder.newFolder("target");
        File old = new File(target, "old.txt");
        assertTrue(old.createNewFile());
        InputBean image = new InputBean();
        image.type = "image";
        image.path = "img/p.png";
        List<InputBean> inputs = new ArrayList<>();
        inputs.add(image);

        // blockingSubscribe runs the task to completion on this thread, so the file checks below
        // see its finished output.
        Observable.create(task(zip.getAbsolutePath(), target, inputs)).blockingSubscribe();
        assertTrue(new File(target, "config.json").exists());
        assertTrue(!old.exists());
        assertTrue(new File(target, "img/p.png").length() > 0);
    }

    @Test
    public void aBrokenZipFailsWithUnZipException() throws Exception {
        // newFile creates a zero-byte file, which cannot be read as a zip archive.
        File zip = folder.newFile("bad.zip");
        // ignoreElements().blockingGet() returns the terminal error instead of throwing it, so its
        // exact class can be compared.
        Throwable error = Observable.create(task(zip.getAbsolutePath(), folder.newFolder("t"), null))
                .ignoreElements().blockingGet();
        assertEquals(UnZipException.class, error.getClass());
    }
}
