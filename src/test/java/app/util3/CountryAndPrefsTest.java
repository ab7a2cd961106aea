/*
 * Covers CountryUtils' country lookup, CommonPrefs string storage with its over-length listener,
 * and StorageManager's debug flag. The static caches are reset before and after every test, so no
 * value set here can carry into another test.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.telephony.TelephonyManager;

import com.bi.baseapi.uriprovider.Env;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.pref.CommonPrefs;
import app.scheduler.ScheduledTaskHandler;

@RunWith(RobolectricTestRunner.class)
public class CountryAndPrefsTest {

    @Before
    @After
    public void forgetCachedValues() {
        // These statics keep values across tests in the same process; resetting them puts each
        // test back to a state where nothing is cached and debug mode is off.
        CommonPrefs.instance = null;
        CountryUtils.serverCountry = "";
        CountryUtils.debugServerCountry = "";
        TelephonyUtils2.simCountryIso = "";
        StorageManager.getInstance().setDebugMode(false);
    }

    @Test
    public void theCountryComesFromDebugServerSimOrSystemInThatOrder() {
        // With nothing set, the country code falls back to the default locale's country and the
        // country counts as unknown.
        assertEquals(Locale.getDefault().getCountry(), CountryUtils.getCountryCode());
        assertTrue(CountryUtils.isCountryUnknown());

        // Setting "br" and then an empty value keeps "br". Clearing the cached field still reads
        // back "br", so the value must have been stored, not only cached.
        CountryUtils.setServerCountry("br");
        CountryUtils.setServerCountry("");
        CountryUtils.serverCountry = "";
        assertEquals("br", CountryUtils.getServerCountry());
        assertTrue(CountryUtils.isBrazil());

        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        // The SIM country "in" is now what getCountry returns, while the server country stays
        // "br".
        assertEquals("in", CountryUtils.getCountry());
        assertEquals("br", CountryUtils.getServerCountry());

        // outside debug mode the debug country and the pre environment are ignored
        CountryUtils.setDebugServerCountry("ID");
        // The environment is stored as the Env enum's ordinal under PREF_URI_SETTING.
        CommonPrefs.getInstance().putInt("PREF_URI_SETTING", Env.ProductPre.ordinal());
        assertEquals("br", CountryUtils.getServerCountry());
        assertEquals("", CountryUtils.getEnvironmentName());

        StorageManager.getInstance().setDebugMode(true);
        // Clearing the cached debug country shows "ID" was stored. With debug mode on it takes
        // over both the server country and getCountry, and the stored ProductPre environment is
        // reported as "pre".
        CountryUtils.debugServerCountry = "";
        assertEquals("ID", CountryUtils.getServerCountry());
        assertEquals("ID", CountryUtils.getCountry());
        assertEquals("pre", CountryUtils.getEnvironmentName());
    }

    @Test
    public void longValuesAreStoredAndReportedToTheListener() {
        final List<String> reported = new ArrayList<>();
        CommonPrefs prefs = CommonPrefs.getInstance();
        prefs.overLengthListener = (key, value, prefName) -> reported.add(key + "@" + prefName);
        // Builds a string of exactly 300 'a' characters by replacing the nulls of a new char
        // array.
        String limit = new String(new char[300]).replace('\0', 'a');

        prefs.putString("short", limit);
        // Exactly 300 characters raises no report, while 301 raises one with the key and the pref
        // file name CommonPref. Both values are still stored in full.
        prefs.putString("long", limit + "b");

        assertEquals(limit, prefs.getString("short"));
        assertEquals(limit + "b", prefs.getString("long", null));
        assertEquals(1, reported.size());
        assertEquals("long@CommonPref", reported.get(0));
        // A key that was never written must not be reported as present.
        assertFalse(prefs.contains("other"));
    }

    @Test
    public void aStoredDebugFlagAppliesAtOnceOverTheManifestFlag() {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the debuggable flag from the manifest's application info, which is what the flag
        // falls back to when nothing is stored.
        boolean debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        StorageManager storage = StorageManager.getInstance();

        storage.initDebugFlag();
        assertEquals(debuggable, storage.isDebugMode());

        // Writing the opposite value straight into the CommonPref file under misDebugMode makes
        // the stored flag win on the next initDebugFlag.
        app.getSharedPreferences("CommonPref", Context.MODE_PRIVATE).edit()
                .putBoolean("misDebugMode", !debuggable).commit();
        storage.initDebugFlag();
        assertEquals(!debuggable, storage.isDebugMode());
        // the manifest flag comes back 5 s later; this test ends before
        ScheduledTaskHandler.getInstance().mHandler.removeCallbacksAndMessages(null);
    }
}
