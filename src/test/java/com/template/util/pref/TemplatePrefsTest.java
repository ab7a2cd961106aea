package com.template.util.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.template.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplatePrefsTest {

    @Test
    public void mainPrefsStoreUnderTheTextOfTheKeyResource() {
        SharedPrefUtils.instance = null;
        SharedPrefUtils.put(R.string.later, 7);
        assertEquals(7, SharedPrefUtils.getInt(R.string.later));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(7, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getInt(app.getString(R.string.later), 0));
    }

    @Test
    public void compatPrefPicksTheTypeFromTheDefault() {
        CompatPref pref = CompatPref.instance();
        pref.put("count", 3L);
        pref.put("name", new StringBuilder("fly"));
        assertEquals(3L, pref.get(null, "count", 0L));
        assertEquals("fly", pref.get(null, "name", ""));
        assertNull(pref.get(null, "count", 1.5d));
    }

    @Test
    public void accountPrefOpensOneFilePerUid() {
        AccountPref first = AccountPref.instance(42);
        assertSame(first, AccountPref.instance(42));
        AccountPref other = AccountPref.instance(43);
        assertNotSame(first, other);
        assertEquals(43, other.getUid());
        other.mPref.edit().putInt("k", 1).commit();
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("43", Context.MODE_PRIVATE).getInt("k", 0));
    }
}
