/*
 * Checks CollectionUtils.merge: duplicates are dropped in first-seen order, and when one side is
 * empty or null the other side's own instance, or null, comes back.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionUtilsTest {

    @Test
    public void mergeDropsDuplicatesInFirstSeenOrder() {
        // Both sides are copied into ArrayLists, so equals compares elements in order whatever
        // list type merge returns.
        assertEquals(new ArrayList<>(Arrays.asList(1, 2, 3)),
                new ArrayList<>(CollectionUtils.INSTANCE.merge(Arrays.asList(1, 2, 2), Arrays.asList(2, 3))));
    }

    @Test
    public void mergeKeepsEitherSideWhenTheOtherHasNothing() {
        List<Integer> first = Arrays.asList(1);
        // An empty second list returns the very first instance, and a null first with an empty
        // second returns null.
        assertSame(first, CollectionUtils.INSTANCE.merge(first, List.of()));
        assertNull(CollectionUtils.INSTANCE.merge(null, List.of()));
        List<Integer> second = Arrays.asList(4);
        assertSame(second, CollectionUtils.INSTANCE.merge(null, second));
    }
}
