/*
 * Checks BasicConfig against the Robolectric application. A debug flag saved in CommonPref is
 * honoured straight after setAppContext and is replaced once delayed main-looper work runs. Log
 * and internal folders are created beneath the app's external files and cache directories. setUp
 * clears CommonPref's static instance so each test reads the current application's preferences.
 */
package com.template.util;

import android.app.Application;
import android.content.Context;

import com.template.util.pref.CommonPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BasicConfigTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // CommonPref keeps the preference file of the application it first saw.
        ReflectionHelpers.setStaticField(CommonPref.class, "sInst", null);
    }

    @Test
    public void storedDebugModeHoldsUntilTheManifestFlagIsRead() {
        // commit writes synchronously, so the stored flag is on disk before BasicConfig reads it.
        app.getSharedPreferences("CommonPref", Context.MODE_PRIVATE).edit().putBoolean("misDebugMode", true).commit();
        BasicConfig config = BasicConfig.getInstance();
        config.setAppContext(app);
        assertTrue(config.isDebuggable());

        // Advancing the main looper by five seconds runs the delayed read of the manifest flag,
        // which in this test setup turns debugging off.
        ShadowLooper.idleMainLooper(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(config.isDebuggable());
    }

    @Test
    public void foldersAreMadeUnderTheAppsStorage() {
        BasicConfig config = BasicConfig.getInstance();
        config.setAppContext(app);

        // The log folder name is resolved against getExternalFilesDir(null), and the folder is
        // created on the spot.
        config.setLogDir("logs");
        assertEquals(new File(app.getExternalFilesDir(null), "logs"), config.getLogDir());
        assertTrue(config.getLogDir().isDirectory());

        // Internal folders go under the cache directory rather than external storage.
        File internal = config.getInternalDir("effects");
        assertEquals(new File(app.getCacheDir(), "effects"), internal);
        assertTrue(internal.isDirectory());
        // a name the current folder ends with gives that folder again
        assertEquals(internal, config.getInternalDir("effects"));
    }
}
