/*
 * Checks the scheduler code of three startup tasks and that WebServiceTask.init returns normally
 * with only the Robolectric application set as RuntimeInfo's context. AppConfigTask reports 0,
 * while WebServiceTask and SdkBootstrapTask report 1.
 */
package app.startup;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.startup.init.AppConfigTask;
import app.startup.init.SdkBootstrapTask;
import app.startup.init.WebServiceTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.util.RuntimeInfo;

@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {

    @Test
    public void theWebTaskRunsWithoutAWebServiceAndTheDeferredTasksRunOnIo() {
        Context app = RuntimeEnvironment.getApplication();
        // RuntimeInfo is given the application context before any task runs.
        RuntimeInfo.INSTANCE.setAppContext(app);
        // AppConfigTask's init would start AppConfig, whose fetches outlive this test.
        assertEquals(0, new AppConfigTask().scheduler());
        WebServiceTask web = new WebServiceTask();
        // init has to complete without throwing even though no web service is available in the
        // test.
        web.init(app);
        assertEquals(1, web.scheduler());
        assertEquals(1, new SdkBootstrapTask().scheduler());
    }
}
