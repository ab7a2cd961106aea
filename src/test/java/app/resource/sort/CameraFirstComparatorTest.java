/*
 * Sorts four LocalResource entries, one of them null, with CameraFirstComparator and checks the
 * resulting order.
 */
package app.resource.sort;

import static org.junit.Assert.assertEquals;

import com.template.edit.resourceselector.loader.LocalResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraFirstComparatorTest {

    @Test
    public void cameraShotsComeFirstThenTheNewest() {
        // Among the three resources only the path and the fourth constructor argument differ: 10,
        // 30 and 5.
        LocalResource old = new LocalResource(1, "/sdcard/Download/a.jpg", 1, 10, 0, "image/jpeg");
        LocalResource recent = new LocalResource(1, "/sdcard/Download/b.jpg", 1, 30, 0, "image/jpeg");
        LocalResource shot = new LocalResource(1, "/storage/x/DCIM/Camera/c.jpg", 1, 5, 0, "image/jpeg");
        List<LocalResource> list = new ArrayList<>(Arrays.asList(old, recent, null, shot));
        list.sort(new CameraFirstComparator());
        // The file under DCIM/Camera comes first even though its fourth value, 5, is the smallest;
        // then 30 before 10; the null entry goes last.
        assertEquals(Arrays.asList(shot, recent, old, null), list);
    }
}
