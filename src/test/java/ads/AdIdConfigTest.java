package ads;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdIdConfigTest {

    @After
    public void tearDown() {
        AdIdConfig.INSTANCE.setPlatform("TopOn");
    }

    @Test
    public void theDefaultIdsAreThePlatformsOwnUntilTheRemoteConfigGivesOthers() {
        assertEquals("TOPON_PLACEMENT_ID_01", AdIdConfig.INSTANCE.getAdmobIds().getSplashAdId1());
        // On Google's platform, with no remote ids, the AdMob defaults apply.
        AdIdConfig.INSTANCE.setPlatform("GP");
        assertEquals("ADMOB_AD_UNIT_ID_07", AdIdConfig.INSTANCE.getAdmobIds().getSplashAdId1());
    }
}
