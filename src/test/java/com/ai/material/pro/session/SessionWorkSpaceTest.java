/*
 * Checks SessionWorkSpace's effect packet handling on a real temporary folder. Adding an effect
 * zip unzips it into a new folder named from the item's id and a counter. Paths convert between
 * absolute and relative to the effects root. Removing a packet deletes its folder, and a zip that
 * cannot be read raises IOException and is deleted itself.
 */
package com.ai.material.pro.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.material.pro.bean.EffectItem;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SessionWorkSpaceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Gson sets the id 7 from JSON; the zip path comes from the setter.
     */
    private EffectItem effect(File zip) {
        EffectItem item = new Gson().fromJson("{\"id\":7}", EffectItem.class);
        item.setEffectZipPath(zip.getAbsolutePath());
        return item;
    }

    /** Each added effect unzips into its own numbered folder, kept as a path relative to the effects root. */
    @Test
    public void effectPacketsUnzipIntoNewFoldersAndABrokenZipIsDropped() throws Exception {
        File zip = folder.newFile("e.zip");
        // Builds a real zip with one entry, a.png, holding a single byte.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.png"));
            out.write(1);
            out.closeEntry();
        }
        SessionWorkSpace workSpace = new SessionWorkSpace(folder.newFolder("session").getAbsolutePath());

        // The same zip is added twice; the folders are named id, underscore, then a counter
        // starting at 1, giving 7_1 and 7_2.
        File first = workSpace.addEffectPacket(effect(zip));
        File second = workSpace.addEffectPacket(effect(zip));
        assertEquals("7_1", first.getName());
        assertEquals("7_2", second.getName());
        File image = new File(first, "a.png");
        assertTrue(image.exists());
        String relative = workSpace.getEffectRelativePath(image.getAbsolutePath());
        // The relative path begins with a slash and starts at the effects root, above the packet
        // folder.
        assertEquals("/7_1/a.png", relative);
        assertEquals(image, workSpace.getEffectAbsolutePath(relative));

        workSpace.removeEffectPacket(first.getAbsolutePath());
        assertFalse(first.exists());

        File broken = folder.newFile("broken.zip");
        // Three bytes are not a valid zip, so unzipping must fail.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        try {
            workSpace.addEffectPacket(effect(broken));
            fail();
        } catch (IOException expected) {
            // A failed add also deletes the source zip.
            assertFalse(broken.exists());
        }
    }
}
