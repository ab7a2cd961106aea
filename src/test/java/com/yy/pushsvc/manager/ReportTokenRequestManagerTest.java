/*
 * Checks how the token manager singleton keeps one token per channel. Re-adding an unchanged token
 * keeps its uploaded flag, and a new value updates the same entry in place and clears the flag. An
 * entry older than the expiry window is marked for upload again. The state is also saved as JSON
 * in shared preferences under "token".
 */
package com.yy.pushsvc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.pushsvc.YYPushManager;
import com.yy.pushsvc.services.report.token.TokenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportTokenRequestManagerTest {

    @Test
    public void keepsOneTokenPerChannelAndReportsChangedOrExpiredOnesAgain() {
        // The push manager gets a context first; the manager's shared preferences are read back at
        // the end.
        YYPushManager.getInstance().intiContext(RuntimeEnvironment.getApplication());
        ReportTokenRequestManager manager = ReportTokenRequestManager.INSTANCE;
        // The token map belongs to a singleton that other tests also fill, so it is emptied first.
        manager.getTokens().clear();

        manager.addToken("HUAWEI", "a1");
        manager.updateAllTokenState(true);
        manager.addToken("HUAWEI", "a1");
        TokenInfo huawei = manager.getTokens().get("HUAWEI");
        assertTrue(huawei.isHasUploaded());

        // huawei still refers to the same TokenInfo, so the changed value and cleared flag show
        // the entry was updated in place, not replaced.
        manager.addToken("HUAWEI", "a2");
        assertFalse(huawei.isHasUploaded());
        assertEquals("a2", huawei.getToken());

        manager.updateAllTokenState(true);
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms: the token is made to look three days old.
        huawei.setTimeMills(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L);
        manager.checkTokenExpired();
        assertFalse(huawei.isHasUploaded());

        // The saved JSON is parsed back with the manager's own decoder, to check that the cleared
        // flag was persisted too.
        Map<String, TokenInfo> saved = ReportTokenRequestManager.fromJson(manager.sharedPreferences.getString("token", ""));
        assertEquals("a2", saved.get("HUAWEI").getToken());
        assertFalse(saved.get("HUAWEI").isHasUploaded());
    }
}
