/*
 * Checks that ChannelUtils falls back to "official", for a context or for null, and that a process
 * name set on RuntimeInfo is what ProcessorUtils reports.
 */
package tv.athena.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuntimeLookupsTest {

    @After
    public void tearDown() {
        // These RuntimeInfo fields are static, so they are reset after each test to keep a set
        // process name from reaching other tests.
        RuntimeInfo.processName = "";
        RuntimeInfo.debuggable = false;
    }

    @Test
    public void aBuildWithoutAPackedChannelIsOfficial() {
        assertEquals("official", ChannelUtils.getChannel(RuntimeEnvironment.getApplication()));
        assertEquals("official", ChannelUtils.getChannel(null));
    }

    @Test
    public void aSetProcessNameWinsOverTheSystemsOne() {
        RuntimeInfo.INSTANCE.setProcessName("fly:push");
        assertEquals("fly:push", ProcessorUtils.INSTANCE.getProcessName());
    }
}
