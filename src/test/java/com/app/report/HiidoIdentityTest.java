/*
 * Checks HiidoIdentity.getHiidoId's source order: a value stored under "HIIDO_HDID_PREF_KEY" wins,
 * and otherwise the device id from DeviceManagerV2 is returned.
 */
package com.app.report;

import com.template.util.hiido.DeviceManagerV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.pref.CommonPrefs;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HiidoIdentityTest {

    @Test
    public void theStoredIdComesFirstAndTheDeviceIdIsTheFallback() {
        // Dropping the singleton makes getInstance build a fresh CommonPrefs.
        CommonPrefs.instance = null;
        HiidoIdentity.hiidoId = "";
        assertEquals(DeviceManagerV2.getHdid(RuntimeEnvironment.getApplication()),
                HiidoIdentity.getHiidoId());

        // Cleared again because the call above may have kept the device id in hiidoId.
        HiidoIdentity.hiidoId = "";
        CommonPrefs.getInstance().putString("HIIDO_HDID_PREF_KEY", "stored");
        assertEquals("stored", HiidoIdentity.getHiidoId());
    }
}
