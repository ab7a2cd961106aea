/*
 * Checks that the JSON and JCE cache factories store a value under a key, so that a new task made
 * with the same key reads it back, and that a key with nothing stored loads null.
 */
package com.ai.fly.base.repository;

import com.ai.fly.base.bean.BasicRestResponse;
import com.ai.fly.base.wup.VF.ShareVideoReq;
import com.dralavo.arch.repository.FetchTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CacheFactoriesTest {

    @Test
    public void jsonCacheKeepsTheLastGoodResponse() {
        JsonCacheFactory factory = new JsonCacheFactory(RuntimeEnvironment.getApplication());
        FetchTask<BasicRestResponse> task = factory.createWith(BasicRestResponse.class, "json_key", 1);
        // Nothing has been saved under this key yet, so load gives null.
        assertNull(task.load());

        BasicRestResponse good = new BasicRestResponse();
        good.code = 3;
        task.save(good);
        BasicRestResponse failed = new BasicRestResponse();
        failed.code = -1;
        // Saving this code -1 response does not replace the earlier one: the reload below still
        // sees code 3.
        task.save(failed);

        assertEquals(3, factory.createWith(BasicRestResponse.class, "json_key", 1).load().code);
        assertNull(factory.createWith(BasicRestResponse.class, "", 1).load());
    }

    @Test
    public void jceCacheReadsBackTheStructAndNullWhenNothingIsStored() {
        JceCacheFactory factory = new JceCacheFactory(RuntimeEnvironment.getApplication());
        FetchTask<ShareVideoReq> task = factory.createWith(ShareVideoReq.class, "jce_key", 1);
        assertNull(task.load());

        ShareVideoReq share = new ShareVideoReq(null, 7L, "m1", "video", "line");
        task.save(share);

        // A fresh task for the same key reads back a struct equal to the one saved.
        assertEquals(share, factory.createWith(ShareVideoReq.class, "jce_key", 1).load());
    }
}
