/*
 * Checks SaveMeAPI, which copies the @Save fields of an object into a Bundle and back again.
 * Fields declared in superclasses are included and unannotated fields are skipped. A null field
 * removes whatever an earlier save stored for it, and a type that a Bundle cannot hold is refused.
 */
package saveme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveMeAPITest {

    static class Page {
        @Save int index;
        @Save String title;
        /**
         * This field has no annotation, so save ignores it and restore leaves it null.
         */
        String notSaved;
    }

    static class DetailPage extends Page {
        /**
         * Declared in the subclass, and the test shows it is saved along with the inherited
         * fields.
         */
        @Save ArrayList<String> tags;
    }

    @Test
    public void savedFieldsOfTheClassAndItsParentsComeBackAndOthersDoNot() {
        DetailPage before = new DetailPage();
        before.index = 3;
        before.title = "intro";
        before.notSaved = "lost";
        before.tags = new ArrayList<>();
        before.tags.add("a");
        Bundle state = new Bundle();
        SaveMeAPI.INSTANCE.save(before, state);

        DetailPage after = new DetailPage();
        SaveMeAPI.INSTANCE.restore(after, state);

        assertEquals(3, after.index);
        assertEquals("intro", after.title);
        // assertEquals compares list contents, so it passes for either a restored copy or the same
        // list.
        assertEquals(before.tags, after.tags);
        assertNull(after.notSaved);
    }

    @Test
    public void aNullFieldRemovesItsEarlierValue() {
        Page page = new Page();
        page.title = "old";
        Bundle state = new Bundle();
        SaveMeAPI.INSTANCE.save(page, state);
        page.title = null;
        // The second save into the same Bundle finds title null and removes the earlier entry.
        SaveMeAPI.INSTANCE.save(page, state);

        Page restored = new Page();
        restored.title = "kept";
        SaveMeAPI.INSTANCE.restore(restored, state);
        // With no entry for title left in the Bundle, restore leaves the existing value untouched.
        assertEquals("kept", restored.title);
    }

    static class Holder {
        /**
         * A plain Object has no matching Bundle type, so save throws IllegalArgumentException.
         */
        @Save Object unsupported = new Object();
    }

    @Test(expected = IllegalArgumentException.class)
    public void aValueABundleCannotHoldIsRefused() {
        SaveMeAPI.INSTANCE.save(new Holder(), new Bundle());
    }
}
