/*
 * Checks two ways of merging a pair of LiveData sources. combineLatest with a combiner reruns it
 * with both latest values whenever either source changes, even while one is still unset. The pair
 * form stays empty until both sources have a value, and it ignores a later null.
 */
package com.video.proxy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class LiveDataUtilsTest {

    @Test
    public void combinerSeesBothCurrentValuesOnEachChange() {
        MutableLiveData<String> name = new MutableLiveData<>();
        MutableLiveData<Integer> count = new MutableLiveData<>();
        LiveData<String> both = LiveDataUtils.INSTANCE.combineLatest(name, count, (n, c) -> n + ":" + c);
        List<String> seen = new ArrayList<>();
        // Observing forever keeps the merged LiveData active for the whole test, and the list
        // records every value it emits, in order.
        both.observeForever(seen::add);

        name.setValue("a");
        count.setValue(2);
        name.setValue("b");
        // Trace: "a" arrives while count is still unset, so the combiner sees null and emits
        // "a:null"; then 2 gives "a:2"; then "b" gives "b:2".
        assertEquals("[a:null, a:2, b:2]", seen.toString());
    }

    @Test
    public void pairWaitsForBothSourcesAndKeepsTheLastOnANull() {
        MutableLiveData<String> a = new MutableLiveData<>();
        MutableLiveData<Integer> b = new MutableLiveData<>();
        LiveData<Pair<String, Integer>> pair = LiveDataUtilsKt.combineLatest(a, b);
        pair.observeForever(p -> { });

        a.setValue("x");
        // With only one source set, the pair has no value yet.
        assertNull(pair.getValue());
        b.setValue(1);
        assertEquals(new Pair<>("x", 1), pair.getValue());
        a.setValue(null);
        // The null from a leaves the last pair as it was instead of producing ("x", null).
        assertEquals(new Pair<>("x", 1), pair.getValue());
    }
}
