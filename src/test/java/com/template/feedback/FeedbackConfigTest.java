/*
 * Checks that a default FeedbackConfig reads its feedback types from resources, and that a
 * MATERIAL config built with no type list ends up with none.
 */
package com.template.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackConfigTest {

    @Test
    public void commonFeedbackLoadsItsTypesFromResourcesAndMaterialFeedbackHasNone() {
        // The builder's defaults are used here, so the types come from resources.
        FeedbackConfig common = new FeedbackConfig.Builder(RuntimeEnvironment.getApplication()).build();
        SparseArray<String> types = common.getFeedbackTypeList();
        // The types sit in a SparseArray keyed by id, so get(2) looks up key 2, not the third
        // entry.
        assertEquals(3, types.size());
        assertEquals("Suggestion", types.get(2));

        FeedbackConfig.Builder builder = new FeedbackConfig.Builder(RuntimeEnvironment.getApplication());
        builder.feedbackType = FeedbackConfig.FeedbackType.MATERIAL;
        // With the type set to MATERIAL and the list cleared, build passes null through instead of
        // loading defaults.
        builder.feedbackTypeList = null;
        assertNull(builder.build().getFeedbackTypeList());
    }
}
