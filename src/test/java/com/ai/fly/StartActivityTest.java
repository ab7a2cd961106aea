/*
 * Drives StartActivity under Robolectric through first-start privacy consent, refusal, an already
 * accepted privacy version, an install missing its resources, and a deep link. A local HttpServer
 * reached through a proxy answers the privacy link request with version "2". The answer arrives on
 * another thread and is posted into LinkServiceImpl's LiveData, so tests idle the main looper and
 * poll until it lands. Before each test preferences are cleared, any late answer is delivered and
 * the proxy is set; after each test the proxy is restored and CommonService dropped.
 */
package com.ai.fly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.biz.widget.PrivacyDialog;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.ai.fly.utils.link.LinkServiceImpl;
import com.bi.baseui.dialog.ConfirmDialog;
import com.dralavo.commonutil.system.RuntimeContext;
import com.yy.mobile.util.pref.SharedPrefUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Static so that a single server, created on first use, serves every test in the class.
     */
    private static HttpServer linkServer;
    private ProxySelector defaultProxies;

    @Before
    public void forgetEarlierChoices() throws Exception {
        // The preference store is held statically across tests.
        SharedPrefUtils.clear();
        // A late answer from an earlier test is delivered before this test's proxy and service are
        // set up.
        deliverALateLinkAnswer();
        defaultProxies = serveLinksFromThisMachine();
    }

    /**
     * An earlier test's start screen may get its link answer after that test's last idle; the
     * looper's queue is emptied between tests, so the answer stays pending and the link live data
     * posts no later answer until it is delivered. An answer posted into this test's queue is
     * delivered by the looper first, as delivering it twice would hand the observers no answer.
     */
    public static void deliverALateLinkAnswer() throws ReflectiveOperationException {
        // Idling first lets the looper deliver an answer already queued for this test, so the
        // check below cannot deliver it a second time.
        shadowOf(Looper.getMainLooper()).idle();
        LiveData<?> answers = LinkServiceImpl.GetLinkManager.INSTANCE.liveData();
        // LiveData internals: mPendingData holds a posted value not yet set, NOT_SET is the static
        // marker for none, and mPostValueRunnable is what postValue queues.
        Field pending = LiveData.class.getDeclaredField("mPendingData");
        Field notSet = LiveData.class.getDeclaredField("NOT_SET");
        Field post = LiveData.class.getDeclaredField("mPostValueRunnable");
        pending.setAccessible(true);
        notSet.setAccessible(true);
        post.setAccessible(true);
        // The reference comparison against the marker finds a pending value, and running the
        // runnable sets it now just as the looper would.
        if (pending.get(answers) != notSet.get(null)) {
            ((Runnable) post.get(answers)).run();
        }
    }

    @After
    public void dropLinkServer() {
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.destroyService(CommonService.class);
    }

    /**
     * The link request goes to a server on this machine, which answers the privacy link; returns the
     * proxy setting before.
     */
    private static ProxySelector serveLinksFromThisMachine() throws Exception {
        // Created once and kept, since the field is static.
        if (linkServer == null) {
            linkServer = AppServersOnThisMachine.serve(exchange -> {
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The answer names privacy version "2", which the accepted-privacy test stores
                // beforehand.
                return "{\"code\":1,\"data\":{\"version\":\"2\",\"url\":\"https://example.com/privacy\"}}"
                        .getBytes(StandardCharsets.UTF_8);
            });
        }
        // The app's servers are this one: its own client is built anew with the proxy.
        ProxySelector before = AppServersOnThisMachine.proxyTo(linkServer.getAddress());
        Axis.Companion.destroyService(CommonService.class);
        return before;
    }

    private static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    private static void waitFor(long millis) {
        // idleFor advances the looper clock, so delayed posts falling within that many
        // milliseconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The privacy dialog waits for the link request, which answers on a thread of its own. */
    private static void awaitPrivacyLinkAnswer() {
        // Polls for up to 10 s in 20 ms steps, idling the main looper so a posted answer gets set.
        long end = System.currentTimeMillis() + 10_000;
        while (LinkServiceImpl.GetLinkManager.INSTANCE.liveData().getValue() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void firstStartAsksForPrivacyThenOpensMainScreen() {
        // The application object is the app's own FlyApplication, not a plain Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FlyApplication);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        awaitPrivacyLinkAnswer();
        // Three seconds of looper time pass, so delayed work posted within that span runs.
        waitFor(3000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        // The timed navigation waits while the dialog is up.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Agreeing dismisses the dialog, after which the timed navigation goes ahead.
        dialog.findViewById(R.id.privacy_agree).performClick();
        waitFor(3000);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The privacy check is now stored as true, and the update flag reads false even with true
        // as the default, so it was written explicitly.
        assertTrue(SharedPrefUtils.getBoolean(R.string.pre_key_has_check_privacy));
        assertFalse(SharedPrefUtils.getBoolean(R.string.pre_key_is_privacy_update, true));
    }

    @Test
    public void refusingPrivacyClosesTheApp() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        awaitPrivacyLinkAnswer();
        waitFor(3000);

        // Refusing closes the start screen without starting any other screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree).performClick();
        waitFor(3000);

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void acceptedPrivacyGoesToMainWithoutAsking() {
        // Privacy is marked as checked and the stored version equals the server's, so no dialog is
        // needed.
        SharedPrefUtils.put(RuntimeEnvironment.getApplication().getString(R.string.pre_key_has_check_privacy), true);
        // The version the server answers was agreed to already.
        SharedPrefUtils.put(RuntimeEnvironment.getApplication().getString(R.string.pre_key_privacy_version), "2");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        awaitPrivacyLinkAnswer();
        waitFor(3000);

        // No dialog of any kind was shown.
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anInstallWithoutItsResourcesAsksForAReinstall() {
        Application app = RuntimeEnvironment.getApplication();
        // A Resources object whose getString always throws NotFoundException, as happens when
        // resources are absent.
        Resources broken = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                throw new Resources.NotFoundException("split missing");
            }
        };
        // RuntimeContext now hands out the broken resources; the finally block restores the real
        // application for other tests.
        RuntimeContext.init(new Application() {
            @Override
            public Resources getResources() {
                return broken;
            }
        });
        try {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();

            // The privacy dialog is not shown; instead a ConfirmDialog fragment is found by its
            // tag.
            assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
            ConfirmDialog reinstall = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
            ((AlertDialog) reinstall.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the work posted by the button click.
            shadowOf(Looper.getMainLooper()).idle();

            // The positive button opens an ACTION_VIEW intent to that store host and finishes the
            // start screen.
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("play.google.com", store.getData().getHost());
            assertTrue(activity.isFinishing());
        } finally {
            RuntimeContext.init(app);
        }
    }

    @Test
    public void deepLinkOpensMainScreenAtOnceWithTheLink() throws Exception {
        SharedPrefUtils.put(RuntimeEnvironment.getApplication().getString(R.string.pre_key_has_check_privacy), true);
        // The answer count is taken before setup, so a new answer can be detected below.
        int answersBefore = linkAnswerVersion();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("flyapp://material/detail?id=7"));
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent);
        StartActivity activity = controller.setup().get();

        // The main screen starts right after setup, with no looper time passing, so a deep link
        // skips the timed wait.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The link's full text is handed to the main screen in EXTRA_VIA.
        assertEquals("flyapp://material/detail?id=7", next.getStringExtra(MainActivity.EXTRA_VIA));
        assertTrue(activity.isFinishing());
        // The privacy link request went out too: its answer is awaited here, so that it is not
        // posted while the next test sets up, before that test has an application.
        long end = System.currentTimeMillis() + 10_000;
        while (linkAnswerVersion() == answersBefore && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** How many answers the link live data has had. */
    private static int linkAnswerVersion() throws ReflectiveOperationException {
        // getVersion is not public in LiveData, hence reflection; it goes up by one each time a
        // value is set.
        Method version = LiveData.class.getDeclaredMethod("getVersion");
        version.setAccessible(true);
        return (int) version.invoke(LinkServiceImpl.GetLinkManager.INSTANCE.liveData());
    }
}
