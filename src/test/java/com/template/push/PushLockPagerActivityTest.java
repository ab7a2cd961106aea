/*
 * Tests the lock-screen gallery opened from a push. The docs array inside the message becomes
 * looping pages, and the title follows the shown page. A click opens MainActivity with that page's
 * action and finishes the gallery. With a locked keyguard and the manufacturer set for that case,
 * the click starts DisableKeyguardActivity instead, and the action waits for the user-present
 * broadcast. An empty gallery finishes in onCreate, and only a home-key close-dialogs broadcast
 * finishes an open one. Build.MANUFACTURER is changed by reflection, so each instance saves it and
 * restoreManufacturer puts it back after every test.
 */
package com.template.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.ai.fly.biz.main.MainActivity;
import com.template.push.bean.PushLockGalleryData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushLockPagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes the static field.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @After
    public void restoreManufacturer() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    /**
     * Returns the controller without starting it, so a test can stop after create. docs is
     * embedded as a string inside the message JSON, so its quotes are escaped.
     */
    private ActivityController<PushLockPagerActivity> launch(String docs) {
        PushLockGalleryData data = new PushLockGalleryData();
        data.messageId = 11;
        data.channelType = "6";
        data.message = "{\"pushId\":7,\"serviceType\":\"gallery\",\"docs\":\"" + docs.replace("\"", "\\\"") + "\"}";
        PushLockPagerActivity.launch(app, data);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PushLockPagerActivity.class, started);
    }

    private PushLockPagerActivity open(String docs) {
        return launch(docs).setup().get();
    }

    /**
     * docId reuses the title, so each doc in a test has its own id.
     */
    private static String item(String title, String action) {
        return "{\"title\":\"" + title + "\",\"action\":\"" + action + "\",\"docId\":\"" + title + "\"}";
    }

    @Test
    public void pagingShowsEachItemAndATitleClickOpensTheShownItemsAction() {
        PushLockPagerActivity activity = open("[" + item("one", "vfly://a") + "," + item("two", "vfly://b") + ","
                + item("three", "vfly://c") + "]");
        TextView title = activity.findViewById(R.id.lock_pager_title);
        assertEquals("one", title.getText().toString());

        LooperPagerView pager = activity.findViewById(R.id.ll_lock_pager_viewpager);
        // With three items, a jump of four pages is one full loop plus one page, so the shown item
        // moves from "one" to "two". smoothScroll false makes the page change, and the title
        // update, happen at once.
        pager.getViewPager().setCurrentItem(pager.getViewPager().getCurrentItem() + 4, false);
        assertEquals("two", title.getText().toString());

        title.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("vfly://b", opened.getStringExtra(MainActivity.EXTRA_VIA));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGalleryWithoutItemsCloses() {
        // Android resumes no activity that finished in onCreate.
        assertTrue(launch("[]").create().get().isFinishing());
    }

    @Test
    public void aClickOverTheLockScreenRunsTheActionOnceTheUserUnlocks() {
        // The keyguard path is tested with this manufacturer value and a locked keyguard.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        PushLockPagerActivity activity = open("[" + item("one", "vfly://a") + "]");

        // The description also takes clicks and, in this state, finishes the gallery.
        activity.findViewById(R.id.lock_pager_desc).performClick();
        assertTrue(activity.isFinishing());
        Intent keyguard = shadowOf(app).getNextStartedActivity();
        assertEquals(DisableKeyguardActivity.class.getName(), keyguard.getComponent().getClassName());
        // Only the keyguard screen was started. The action is still held back.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertEquals("vfly://a", shadowOf(app).getNextStartedActivity().getStringExtra(MainActivity.EXTRA_VIA));

        DisableKeyguardActivity shown = Robolectric.buildActivity(DisableKeyguardActivity.class, keyguard).setup().get();
        // Within 500 ms of looper time, the keyguard screen finishes itself.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void theHomeKeyClosesTheGalleryAndOtherSystemDialogsDoNot() {
        PushLockPagerActivity activity = open("[" + item("one", "vfly://a") + "]");
        // A close-dialogs broadcast with reason "globalactions" leaves the gallery open. Reason
        // "homekey" finishes it.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
