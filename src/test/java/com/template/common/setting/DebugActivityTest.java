/*
 * Exercises the debug settings screen. The country row opens the country chooser; a pick made
 * there is stored through CommonUtils, and the debug screen shows it after a pause and resume. In
 * a build that is not debuggable, tapping the environment row leaves the product environment and
 * its label unchanged, and the debug-panel checkbox writes its pref at once.
 */
package com.template.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bi.baseapi.uriprovider.Env;
import com.template.common.R;
import com.template.util.env.EnvSettingHelper;
import com.template.util.pref.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void countryPickedOnItsScreenShowsOnDebugScreen() {
        // Clearing the country makes the chooser start with "none" checked.
        base.common.utils.CommonUtils.setCountry("");
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup();
        debug.get().findViewById(R.id.country_layout).performClick();
        // A click under Robolectric only records the intent, so the chooser is built from it by
        // hand.
        Intent opened = shadowOf(debug.get()).getNextStartedActivity();
        assertEquals(CountryChooseActivity.class.getName(), opened.getComponent().getClassName());

        CountryChooseActivity choose = Robolectric.buildActivity(CountryChooseActivity.class, opened).setup().get();
        assertTrue(((RadioButton) choose.findViewById(R.id.rb_country_none)).isChecked());
        choose.findViewById(R.id.rb_country_india).performClick();
        assertEquals("IN", base.common.utils.CommonUtils.getCountry());

        // The debug screen shows the new country only after this pause and resume.
        debug.pause().resume();
        assertEquals("IN", ((TextView) debug.get().findViewById(R.id.country_text)).getText().toString());
    }

    @Test
    public void releaseBuildStaysOnProductServersAndPanelSwitchIsKept() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        activity.findViewById(R.id.env_text).performClick();
        // Only a debuggable build reads the picked environment back.
        assertEquals(Env.Product, EnvSettingHelper.instance().getUriSetting());
        // The row keeps the product environment's label.
        assertEquals("正式环境", ((TextView) activity.findViewById(R.id.env_text)).getText().toString());

        ((CheckBox) activity.findViewById(R.id.checkbox_debug_panel)).setChecked(true);
        // Checking the box writes sp_show_debug_panel right away.
        assertTrue(SharedPrefUtils.getBoolean("sp_show_debug_panel", false));
    }
}
