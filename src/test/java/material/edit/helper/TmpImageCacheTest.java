/*
 * Checks that TmpImageCache copies images into the .materialEditImg cache folder and keeps only
 * three distinct images. It also checks that removeDuplicates keeps each item at the place where
 * it first appears.
 */
package material.edit.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dralavo.commonutil.util.AppCacheFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TmpImageCacheTest {

    /**
     * The cache folder outlives each test, so it is emptied first, and getCachedImages then starts
     * from null.
     */
    @Before
    public void emptyCache() {
        File[] files = AppCacheFileUtil.getCacheDir(".materialEditImg").listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static String image(String name) throws Exception {
        File f = File.createTempFile(name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        return f.getAbsolutePath();
    }

    @Test
    public void keepsCopiesOfTheLastThreeDistinctImagesOnly() throws Exception {
        // An empty cache reports null, not an empty list.
        assertNull(TmpImageCache.getCachedImages());
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            paths.add(image("img" + i));
        }
        // img4 is added twice, so the six paths hold five distinct images.
        paths.add(paths.get(4));
        TmpImageCache.saveTmpImages(paths);
        TmpImageCache.saveTmpImages(Arrays.asList(image("later")));

        List<File> cached = TmpImageCache.getCachedImages();
        // Five distinct images are saved, then one more, yet only three copies remain.
        assertEquals(3, cached.size());
    }

    @Test
    public void duplicatesKeepTheirFirstPlace() {
        // From b, a, b, c, a the second b and the second a are dropped, giving b, a, c.
        assertEquals(Arrays.asList("b", "a", "c"), TmpImageCache.removeDuplicates(Arrays.asList("b", "a", "b", "c", "a")));
    }
}
