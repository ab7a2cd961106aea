/*
 * Checks the VOD manager and its DNS helper. The manager hands back one shared proxy until it is
 * released. A connectivity broadcast with no active network sets the proxy's net type to 2. A
 * direct update on Wi-Fi sets it to 0. After release a new proxy is made. The DNS helper returns
 * "success|" and the comma-terminated addresses for localhost, and "fail|1" for a malformed
 * address literal.
 */
package com.yy.transvod.transvod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.yy.transvod.yyplayer.YYPlayerProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TransVodTest {

    @Test
    public void aConnectivityChangeReachesThePlayerUntilItIsReleased() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TransVodMgr mgr = new TransVodMgr(context, new YYPlayerProtocol.PlayerConfig());
        TransVodProxy proxy = mgr.newVodProxy(1, new YYPlayerProtocol.PlayerConfig());
        // A second request, even with another id, returns the same proxy while it is alive.
        assertSame(proxy, mgr.newVodProxy(2, new YYPlayerProtocol.PlayerConfig()));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the main looper so the broadcast reaches the manager's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // The net type may be set on another thread, so the test polls for up to 500 × 10 ms = 5 s
        // instead of asserting at once.
        for (int i = 0; i < 500 && proxy.mNetType != 2; i++) {
            Thread.sleep(10);
        }
        // With no active network the expected net type is 2.
        assertEquals(2, proxy.mNetType);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // This calls the update directly, not through a broadcast, so the new value can be
        // asserted at once.
        TransVodNetManager.doUpdateNetInfo(context, mgr);
        assertEquals(0, proxy.mNetType);

        mgr.releaseVodProxy();
        // After release, the manager builds a new proxy instead of returning the old one.
        assertNotSame(proxy, mgr.newVodProxy(1, new YYPlayerProtocol.PlayerConfig()));
    }

    @Test
    public void hostLookupsAnswerWithTheAddressesOrTheErrorCode() {
        DnsProxy.setContext(RuntimeEnvironment.getApplication(), new YYPlayerProtocol.PlayerConfig());

        // Only lookups that need no name server: localhost, and a malformed address literal.
        String found = new String(DnsProxy.getHostByName("localhost", 1, 0));
        assertTrue(found, found.startsWith("success|") && found.contains("127.0.0.1,"));
        // The bracketed text is not a valid address literal, and the lookup is expected to answer
        // "fail|1" without a name server.
        assertEquals("fail|1", new String(DnsProxy.getByNameWithReqId("[not-an-address]", 2, 0, 0)));
    }
}
