package ads;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdIdConfigTest {

    private final Object topOnIds = AdIdConfig.INSTANCE.getAdmobIds();

    @After
    public void tearDown() throws Exception {
        // A lookup on Google's platform keeps the AdMob set as the default; the TopOn set goes back.
        AdIdConfig.INSTANCE.setPlatform("TopOn");
        Field defaultIds = AdIdConfig.class.getDeclaredField("defaultIds");
        defaultIds.setAccessible(true);
        defaultIds.set(AdIdConfig.INSTANCE, topOnIds);
    }

    @Test
    public void theDefaultIdsAreThePlatformsOwnUntilTheRemoteConfigGivesOthers() {
        assertEquals("TOPON_PLACEMENT_ID_01", AdIdConfig.INSTANCE.getAdmobIds().getSplashAdId1());
        // On Google's platform, with no remote ids, the AdMob defaults apply.
        AdIdConfig.INSTANCE.setPlatform("GP");
        assertEquals("ADMOB_AD_UNIT_ID_07", AdIdConfig.INSTANCE.getAdmobIds().getSplashAdId1());
    }
}
