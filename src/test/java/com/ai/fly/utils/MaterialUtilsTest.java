/*
 * Checks when MaterialUtils reports an ad lock for a material whose single input carries an ad
 * flag on one of its multi-path entries, before and after an ad watch is recorded.
 */
package com.ai.fly.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bi.basesdk.pojo.MaterialItem;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.InputMultiBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MaterialUtilsTest {

    /** An ad input locks the material until an ad is watched that day; a num lock keeps it locked. */
    @Test
    public void adLockOpensForTheDayOnceAnAdIsWatchedButNotForANumLock() {
        MaterialItem item = new MaterialItem();
        item.biId = "ad-lock-1";
        InputBean input = new InputBean();
        InputMultiBean path = new InputMultiBean(new InputBean());
        // The ad flag sits on the multi-path entry, not on the input itself.
        path.showAd = 1;
        input.multiPath = new ArrayList<>(Collections.singletonList(path));
        item.setInputList(new ArrayList<>(Collections.singletonList(input)));
        assertTrue(MaterialUtils.shouldShowAdLock(item));
        MaterialUtils.recordWatchAdLock(item);
        assertFalse(MaterialUtils.shouldShowAdLock(item));
        // After a watch, setting numOfLock to 1 brings the lock back.
        input.numOfLock = 1;
        assertTrue(MaterialUtils.shouldShowAdLock(item));
        // With the flag cleared on the input and no multi-path entries left, no lock shows even
        // though numOfLock is still 1.
        input.showAd = 0;
        input.multiPath.clear();
        assertFalse(MaterialUtils.shouldShowAdLock(item));
    }
}
