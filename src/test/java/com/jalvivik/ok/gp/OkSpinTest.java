/*
 * Checks the SDK's static entry points through one listener that logs init outcomes as strings.
 * Init with only a media key reports a single failure later, on the main looper, and leaves the
 * SDK uninitialised and the offer wall not ready. Payout and reward queries made before a
 * successful init fail within the call with error code 105. The user id reads back as set, and in
 * debug mode a second init succeeds.
 */
package com.jalvivik.ok.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvivik.ok.gp.model.SpinReward;
import com.jalvivik.ok.gp.utils.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OkSpinTest {

    @Test
    public void initFailsWithoutTheOfferWallAndPayoutAndRewardsAreRefusedUntilInit() throws Exception {
        List<String> told = new ArrayList<>();
        OkSpin.setListener(new Listener(told));

        OkSpin.initSDK("media");
        // Init reports later rather than within the call, so the loop polls up to 100 times 20 ms,
        // about two seconds, draining the main looper each time until a callback arrives.
        for (int i = 0; i < 100 && told.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one callback came, and it is a failure.
        assertEquals(1, told.size());
        assertTrue(told.get(0), told.get(0).startsWith("initFailed"));
        assertFalse(OkSpin.isInit());
        assertFalse(OkSpin.isOfferWallReady("wall"));

        OkSpin.payout(new OkSpin.PayoutCallback() {
            @Override
            public void onPayout(int i) {
                told.add("payout");
            }

            @Override
            public void onPayoutError(Error error) {
                told.add("payoutError " + error);
            }
        });
        OkSpin.queryRewards(new OkSpin.QueryRewardsCallback() {
            @Override
            public void onGetRewards(SpinReward reward) {
                told.add("rewards");
            }

            @Override
            public void onGetRewardsError(Error error) {
                told.add("rewardsError " + error);
            }
        });
        // Both errors are in the list as soon as the calls return, in call order, at indexes 1 and
        // 2.
        assertTrue(told.get(1), told.get(1).startsWith("payoutError Error{code=105"));
        assertTrue(told.get(2), told.get(2).startsWith("rewardsError Error{code=105"));

        OkSpin.setUserId("u1");
        assertEquals("u1", OkSpin.getUserId());

        // In debug mode the SDK counts as initialised without the offer wall.
        OkSpin.debug(true);
        OkSpin.initSDK("media");
        // A single main-looper idle is enough to deliver the success of the debug init.
        ShadowLooper.idleMainLooper();
        assertTrue(OkSpin.isInit());
        // The success is the fourth entry, after the init failure and the two errors.
        assertEquals("initSuccess", told.get(3));
        // Debug mode and the listener are static, so both are reset for later tests.
        OkSpin.debug(false);
        OkSpin.setListener(null);
    }

    /**
     * Logs only init failure and success; every other callback does nothing.
     */
    private static class Listener implements OkSpin.SpinListener {
        private final List<String> told;

        Listener(List<String> told) {
            this.told = told;
        }

        public void onInitFailed(Error error) { told.add("initFailed " + error); }
        public void onInitSuccess() { told.add("initSuccess"); }
        public void onInteractiveClose(String s) { }
        public void onInteractiveOpen(String s) { }
        public void onInteractiveOpenFailed(String s, Error error) { }
        public void onOfferWallClose(String s) { }
        public void onOfferWallOpen(String s) { }
        public void onOfferWallOpenFailed(String s, Error error) { }
        public void onUserCenterClose(String s) { }
        public void onUserCenterOpen(String s) { }
        public void onUserCenterOpenFailed(String s, Error error) { }
        public void onUserInteraction(String s, String s2) { }
        public void onIconClick(String s) { }
        public void onIconLoadFailed(String s, Error error) { }
        public void onIconShowFailed(String s, Error error) { }
        public void onIconReady(String s) { }
    }
}
