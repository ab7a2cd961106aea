/*
 * Checks services that Axis looks up by interface. The user agreement service opens its privacy
 * page in the JS-enabled web activity, and the web service starts nothing when the url is empty or
 * the context is null. Each test starts a real MainActivity and reads the next started intent from
 * its shadow.
 */
package mt.service.ua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.fly.biz.main.MainActivity;
import com.dralavo.webview.JsSupportWebActivity;

import mt.service.abtest.IUserAgreementService;
import mt.service.web.IWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementServiceTest {

    @Test
    public void opensThePolicyInTheJsWebPageOverHttps() {
        IUserAgreementService service = Axis.Companion.getService(IUserAgreementService.class);
        // Axis must resolve the interface to this implementation, or the rest of the test would
        // check some other service.
        assertTrue(service instanceof UserAgreementService);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        service.gotoPrivacyPolicy(activity, "fly");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JsSupportWebActivity.class.getName(), intent.getComponent().getClassName());
        // The page address travels in the url extra, over https, with the name passed in appended
        // as the n query parameter.
        assertEquals("https://cdn.example/applite/admin/important/ios/policy.htm?n=fly", intent.getStringExtra("url"));
    }

    @Test
    public void theWebServiceOpensNothingWithoutAUrlOrContext() {
        IWebService web = Axis.Companion.getService(IWebService.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web.gotoWebView(activity, "");
        web.gotoWebView(null, "https://a.example/");
        // Neither call starts an activity. The null-context call has no activity to record on, so
        // only the empty-url call is checked through this shadow.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
