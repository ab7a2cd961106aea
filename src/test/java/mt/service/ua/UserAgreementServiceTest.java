package mt.service.ua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.fly.biz.main.MainActivity;

import mt.service.abtest.IUserAgreementService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementServiceTest {

    @Test
    public void isBoundInAxisAndRefusesToOpenAPageWithoutTheWebService() {
        IUserAgreementService service = Axis.Companion.getService(IUserAgreementService.class);
        assertTrue(service instanceof UserAgreementService);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            service.gotoPrivacyPolicy(activity, "fly");
            throw new AssertionError("opened a page with no web service");
        } catch (Exception e) {
            assertEquals("the IWebService not found impl\uff01please recheck\uff01", e.getMessage());
        }
    }
}
