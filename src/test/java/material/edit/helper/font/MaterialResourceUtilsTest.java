/*
 * Checks MaterialResourceUtils' URL helpers and its unzipping. A size in KB is parsed from the
 * size= query value, with 20 when it is absent or unreadable. Queries are stripped. Unzipping
 * empties the target folder except .nomedia before extracting, then emits the arguments it was
 * given. A missing zip ends the stream with UnZipException.
 */
package material.edit.helper.font;

import com.ixlevia.edit.biz.material.edit.localvideoedit.UnZipException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialResourceUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizeAndQueryAreReadFromTheUrl() {
        // The number between size= and kb is read, giving 35.5; the 1 after kb is ignored.
        assertEquals(35.5f, MaterialResourceUtils.parseSizeKb("a.zip?size=35.5kb1"), 0f);
        // x is not a number, so the default of 20 is returned, the same as for a null URL.
        assertEquals(20f, MaterialResourceUtils.parseSizeKb("a.zip?size=xkb1"), 0f);
        assertEquals(20f, MaterialResourceUtils.parseSizeKb(null), 0f);
        assertEquals("a/b.zip", MaterialResourceUtils.stripQuery("a/b.zip?x=1"));
        // No replacement is made for this URL, so it comes back as given.
        assertEquals("http://cdn/a.zip", MaterialResourceUtils.replaceDomainWithIp("http://cdn/a.zip"));
    }

    @Test
    public void unzipCleansTheTargetButKeepsNomediaAndFailsOnABrokenZip() throws Exception {
        File target = tmp.newFolder("res");
        new File(target, "old.txt").createNewFile();
        new File(target, ".nomedia").createNewFile();
        File zip = tmp.newFile("m.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("dir/new.txt"));
            out.write(1);
            out.closeEntry();
        }

        // The first emission is an Object[] holding the id, the zip path and the target path.
        Object[] args = (Object[]) MaterialResourceUtils.unzipWithArgs("u", zip.getPath(), target.getPath(), true)
                .blockingFirst();

        assertArrayEquals(new Object[]{"u", zip.getPath(), target.getPath()}, args);
        assertTrue(new File(target, "dir/new.txt").exists());
        assertTrue(new File(target, ".nomedia").exists());
        assertFalse(new File(target, "old.txt").exists());

        // A zip that does not exist ends the stream with UnZipException instead of throwing at the
        // call; awaitDone limits the wait to 5 s.
        MaterialResourceUtils.unzipResources("u", new File(tmp.getRoot(), "none.zip").getPath(), target.getPath())
                .test().awaitDone(5, TimeUnit.SECONDS).assertError(UnZipException.class);
    }
}
