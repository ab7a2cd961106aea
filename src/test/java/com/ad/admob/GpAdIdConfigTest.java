package com.ad.admob;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpAdIdConfigTest {

    @After
    public void tearDown() {
        GpAdIdConfig.INSTANCE.setChannelName("TopOn");
    }

    @Test
    public void theChannelPicksTheBuiltInIdSet() {
        assertEquals("YOUR_TOPON_PLACEMENT_ID_11", GpAdIdConfig.INSTANCE.getAdmobIds().getPushInterstitialAdId());

        // The remote config holds no ids here, so the GP channel falls back to the built-in AdMob set.
        GpAdIdConfig.INSTANCE.setChannelName("GP");
        assertEquals("YOUR_ADMOB_AD_UNIT_ID_9", GpAdIdConfig.INSTANCE.getAdmobIds().getPushInterstitialAdId());
    }
}
