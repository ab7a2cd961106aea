/*
 * Checks that MD5Utils gives file digests as hex and as Base64, and an empty result for a missing
 * file. Also checks that AppCacheFileUtil creates its cache folders, with a .nomedia marker in the
 * temp folder but none in the upgrade folder.
 */
package com.template.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {

    @Test
    public void fileMd5IsReadFromTheWholeFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "abc.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writing the exact UTF-8 bytes of "abc" gives a fixed digest to compare against.
            out.write("abc".getBytes("UTF-8"));
        }

        // The 16-byte digest appears as 32 lowercase hex characters, and as 24 Base64 characters
        // with padding.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getFileMD5String(file));
        assertEquals("kAFQmDzST7DWlj99KOF/cg==", MD5Utils.getFileMD5Base64String(file));
        // A file that does not exist yields an empty string instead of an exception.
        assertEquals("", MD5Utils.getFileMD5String(new File(app.getCacheDir(), "missing")));
    }

    @Test
    public void cacheFoldersAreMadeAndHiddenFromTheGallery() {
        // Asking for a type creates its folder if needed and returns it.
        File temp = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.TEMP);
        assertTrue(temp.isDirectory());
        assertEquals("temp", temp.getName());
        assertTrue(new File(temp, ".nomedia").exists());

        File upgrades = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.UPGRADE);
        assertTrue(upgrades.isDirectory());
        // update packages are left visible
        assertFalse(new File(upgrades, ".nomedia").exists());
    }
}
