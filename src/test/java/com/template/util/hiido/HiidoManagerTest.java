/*
 * Checks how HiidoManager.getHiidoId gets the device id. An id made through HiidoStatisticApiImpl
 * is 32 characters and comes back again after the in-memory sHiidoId is cleared. An id stored
 * under HIIDO_HDID_PREF_KEY in CommonPref wins over the one DeviceManagerV2 computes. setUp resets
 * CommonPref's static instance through reflection, points BasicConfig at the current application
 * and empties the cached id.
 */
package com.template.util.hiido;

import android.content.Context;

import com.template.util.BasicConfig;
import com.template.util.pref.CommonPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class HiidoManagerTest {

    @Before
    public void setUp() throws Exception {
        // CommonPref keeps the preferences of the first application it saw; each test has its own.
        java.lang.reflect.Field inst = CommonPref.class.getDeclaredField("sInst");
        inst.setAccessible(true);
        inst.set(null, null);
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // An empty string marks the cached id as unset, so the next call looks it up again.
        HiidoManager.sHiidoId = "";
    }

    @Test
    public void theDeviceIdIsMadeOnceAndKeptAcrossRestarts() {
        String hdid = new HiidoStatisticApiImpl().getHdid();
        // A new id has 32 characters.
        assertEquals(32, hdid.length());

        // Clearing only the in-memory copy stands in for a restart; the same id must come back
        // from storage.
        HiidoManager.sHiidoId = "";
        assertEquals(hdid, HiidoManager.getHiidoId());
    }

    @Test
    public void anIdStoredInTheSettingsComesFirst() {
        // commit writes synchronously, so the stored id is in place before the lookup.
        RuntimeEnvironment.getApplication().getSharedPreferences(CommonPref.COMMONREF_NAME, Context.MODE_PRIVATE)
                .edit().putString(HiidoManager.HIIDO_HDID_PREF_KEY, "server-hdid").commit();

        assertEquals("server-hdid", HiidoManager.getHiidoId());
        // DeviceManagerV2 still computes its own id, apart from the stored one.
        assertNotEquals("server-hdid", DeviceManagerV2.getHdid(RuntimeEnvironment.getApplication()));
    }
}
