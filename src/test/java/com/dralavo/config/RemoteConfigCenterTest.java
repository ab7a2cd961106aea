/*
 * Checks RemoteConfigCenter under Robolectric when no remote config can be fetched. Each init call
 * notifies listeners of the key once the main looper runs. Reads of a key with no value return the
 * caller's default for strings and booleans, and null for a replaced domain.
 */
package com.dralavo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dralavo.config.callback.ConfigInit;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigCenterTest {

    @Test
    public void listenersHearEveryInitAndUnsetKeysGiveTheirDefaults() {
        // The app's start has fetched (the fetch fails, as no config server answers) and told the
        // listeners of then.
        ShadowLooper.idleMainLooper();
        List<String> heard = new ArrayList<>();
        // Records each value the center passes for this key, in order.
        RemoteConfigCenter.INSTANCE.addListener("cdn_switch", heard::add);
        ConfigInit init = new ConfigInit() {
            @NotNull
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public long getFetchIntervalMillis() {
                // A fetch interval of 0 is passed to each init.
                return 0;
            }

            @Override
            public boolean isDebug() {
                return false;
            }
        };

        // Each init tells the listener: inside the hour at once, after a fetch when it completes.
        RemoteConfigCenter.INSTANCE.init(init);
        ShadowLooper.idleMainLooper();
        RemoteConfigCenter.INSTANCE.init(init);
        ShadowLooper.idleMainLooper();

        // One empty string per init: each of the two calls told the listener once.
        assertEquals(List.of("", ""), heard);
        // The listener heard "", but getString still returns the caller's default "off", as does
        // getBoolean below.
        assertEquals("off", RemoteConfigCenter.INSTANCE.getString("cdn_switch", "off"));
        assertTrue(RemoteConfigCenter.INSTANCE.getBoolean("cdn_switch", true));
        assertNull(RemoteConfigCenter.INSTANCE.getReplacedDomain("cdn"));
    }
}
