/*
 * Checks that ConfigPrefs keeps the last fetch time where both its own getter and the shared
 * preferences file "config", key "last_fetch_time", can read it back. Its static prefs field is
 * cleared by reflection first, so init binds to this test's application.
 */
package com.dralavo.config.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ConfigPrefsTest {

    @Test
    public void lastFetchTimeIsKeptInTheConfigPreferences() throws Exception {
        // The app's start kept the first test's store; this test's app opens its own.
        Field kept = ConfigPrefs.class.getDeclaredField("prefs");
        kept.setAccessible(true);
        // The field is static, so the null target sets it on the class itself.
        kept.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        ConfigPrefs.INSTANCE.init(context);
        ConfigPrefs.INSTANCE.setLastFetchTime(1234L);

        assertEquals(1234L, ConfigPrefs.INSTANCE.getLastFetchTime());
        // The 0L fallback would make this fail if the value went to another file or key.
        assertEquals(1234L, context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getLong("last_fetch_time", 0L));
    }
}
