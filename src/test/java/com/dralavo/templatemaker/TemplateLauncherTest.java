/*
 * Checks that TemplateLauncher opens a session and starts the maker screen on it, and that
 * TemplateSessionManager gives negative codes for configs it cannot open and forgets a session
 * once it is closed. Before each test the io scheduler is swapped for trampoline, so session work
 * runs synchronously on the test thread. RxJavaPlugins.reset undoes this after each test, so later
 * tests get the normal schedulers back.
 */
package com.dralavo.templatemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import com.dralavo.templatemaker.bean.EffectConfig;
import com.dralavo.templatemaker.bean.TemplateSessionConfig;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class TemplateLauncherTest {

    @Before
    public void runOnTheTestThread() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    /**
     * Both tests use this builder with one image effect input, building it as it is or adding to
     * it first.
     */
    private static TemplateSessionConfig.Builder config() {
        return new TemplateSessionConfig.Builder(7L, "/data/bg.mp4")
                .addEffectConfig(new EffectConfig.Builder().setInputPath("/data/a.jpg").setInputType(1).build());
    }

    @Test
    public void launchOpensASessionAndStartsTheMakerOnIt() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateLauncher.launch(app, config().build());
        // Runs the main-looper work posted by launch, so the start of the maker is recorded before
        // it is read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dralavo.templatemaker.ui.TemplateMakerActivity", started.getComponent().getClassName());
        // The session id comes in an int extra that defaults to 0 when it is missing, so a
        // positive value shows it was set.
        int sessionId = started.getIntExtra("extra_session_id", 0);
        assertTrue(sessionId > 0);
        // The service-wide manager must hold the session under that id, carrying the effect input
        // given to launch.
        TemplateSession session = Axis.Companion.getService(TemplateSessionManager.class).getSession(sessionId);
        assertNotNull(session);
        assertEquals("/data/a.jpg", session.getConfig().effectConfigs.get(0).inputPath);
    }

    @Test
    public void sessionsThatCannotOpenGiveTheirCodeAndAreNotKept() {
        TemplateSessionManager manager = new TemplateSessionManager();
        // No effect engine version is declared, so a pattern that needs one is refused.
        assertEquals(-4, (int) manager.openSession(config().minVersion("1.2").build()).blockingFirst());
        // A builder with an empty background path gets -1.
        assertEquals(-1, (int) manager.openSession(new TemplateSessionConfig.Builder(7L, "").build()).blockingFirst());

        // A config that opens returns its id. After closeSession the manager no longer finds it,
        // and an id that was never opened (3) gives null too.
        int id = manager.openSession(config().build()).blockingFirst();
        manager.closeSession(id);
        assertNull(manager.getSession(id));
        assertNull(manager.getSession(3));
    }
}
