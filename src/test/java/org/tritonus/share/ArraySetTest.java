/*
 * Checks that ArraySet keeps each element only once, both in its constructor and in addAll, and
 * keeps elements in the order they were first seen.
 */
package org.tritonus.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class ArraySetTest {

    @Test
    public void bulkAddsKeepEachElementOnce() {
        ArraySet set = new ArraySet(Arrays.asList("a", "b", "a"));
        assertEquals(Arrays.asList("a", "b"), set);

        set.addAll(Arrays.asList("b", "c", "c"));
        assertEquals(Arrays.asList("a", "b", "c"), set);
        // addAll returns false when every element is already present, because the set does not
        // change.
        assertFalse(set.addAll(Arrays.asList("a", "c")));
    }
}
