/*
 * Checks that EnvSettingHelper's stored server environment and meta info switch count only while
 * BasicConfig.isDebuggable is true. With the flag off, getUriSetting returns Product whatever was
 * stored, and applyMetaInfoSetting is not kept. The public flag is set directly, and tearDown
 * resets it because the BasicConfig singleton outlives each test.
 */
package com.template.util.env;

import com.bi.baseapi.uriprovider.Env;
import com.template.util.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EnvUriSettingTest {

    @Before
    public void setUp() {
        BasicConfig.getInstance().setAppContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        BasicConfig.getInstance().isDebuggable = false;
    }

    @Test
    public void onlyADebuggableBuildReadsTheStoredServerEnvironment() {
        EnvSettingHelper.instance().setUriSetting(Env.Dev);
        BasicConfig.getInstance().isDebuggable = false;
        // Dev was stored, yet a build that is not debuggable reads Product.
        assertEquals(Env.Product, EnvSettingHelper.instance().getUriSetting());
        assertFalse(EnvUriSetting.isTest());

        BasicConfig.getInstance().isDebuggable = true;
        // With the flag on and Dev stored, isTest reports true.
        assertTrue(EnvUriSetting.isTest());
        EnvSettingHelper.instance().setUriSetting(Env.ProductPre);
        // Once debuggable, the stored value is read back as set.
        assertEquals(Env.ProductPre, EnvSettingHelper.instance().getUriSetting());
    }

    @Test
    public void debugSwitchesAreKeptOnlyInADebuggableBuild() {
        EnvSettingHelper helper = EnvSettingHelper.instance();
        helper.setPlayWhiteList(true);
        assertTrue(helper.getPlayWhiteList());

        helper.applyMetaInfoSetting(true);
        // The first apply happens before the flag is turned on and is not kept: the read stays
        // false even after isDebuggable becomes true.
        assertFalse(helper.getMetaInfoSetting());
        BasicConfig.getInstance().isDebuggable = true;
        assertFalse(helper.getMetaInfoSetting());
        helper.applyMetaInfoSetting(true);
        // Only an apply made while debuggable sticks.
        assertTrue(helper.getMetaInfoSetting());
    }
}
