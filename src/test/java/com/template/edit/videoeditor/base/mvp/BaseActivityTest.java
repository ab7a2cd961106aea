/*
 * Tests BaseActivity and BaseMvpActivity through the small subclasses at the end of the class. The
 * first test checks that the subclass layout is placed in the base content frame under an action
 * bar, and that a ForceTickoffEvent posted through Sly shows KickOffDialog only while the screen
 * is resumed. The second test checks that the presenter exists and is bound to the activity before
 * onStart, and that it receives every lifecycle callback in order.
 */
package com.template.edit.videoeditor.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.template.edit.R;
import com.template.edit.videoeditor.dialog.KickOffDialog;
import com.template.edit.videoeditor.event.ForceTickoffEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import mvp.core.base.lifecycle.delegate.api.MvpPresenter;
import mvp.core.base.lifecycle.delegate.api.MvpView;
import tv.athena.core.sly.Sly;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void theScreenPutsItsLayoutUnderTheActionBarAndShowsTheKickOffDialogOnlyInTheForeground() {
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
        ListActivity activity = controller.get();

        // simple_list_item_1 is a single TextView, so a TextView as the first child shows the
        // subclass layout went into this frame.
        FrameLayout content = activity.findViewById(R.id.act_base_content_layout);
        assertTrue(content.getChildAt(0) instanceof TextView);
        assertNotNull(activity.getAppActionbar());

        controller.pause();
        Sly.Companion.postMessage(new ForceTickoffEvent());
        // Idling the main looper runs the event delivery and any dialog transaction before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is paused, so no dialog is added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(KickOffDialog.TAG));

        controller.resume();
        Sly.Companion.postMessage(new ForceTickoffEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(KickOffDialog.TAG));
        // Tears the activity down after it has shown a dialog.
        controller.pause().stop().destroy();
    }

    @Test
    public void anMvpScreenCreatesItsPresenterBeforeItStartsAndDrivesItThroughItsLifecycle() {
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class).setup();
        EditPresenter presenter = controller.get().getPresenter();
        // The presenter's view is the activity itself.
        assertSame(controller.get(), presenter.view);
        // By the end of setup the presenter has seen create, start and resume in that order.
        assertEquals(List.of("create", "start", "resume"), presenter.calls);

        controller.pause().stop().destroy();
        assertEquals(List.of("create", "start", "resume", "pause", "stop", "destroy"), presenter.calls);
    }

    /**
     * Records each lifecycle callback's name in the order it arrives.
     */
    public static class EditPresenter extends MvpPresenter<EditActivity> {
        final List<String> calls = new ArrayList<>();

        @Override public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroy() { calls.add("destroy"); }
    }

    public static class EditActivity extends BaseMvpActivity<EditPresenter, EditActivity> implements MvpView {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        /**
         * Exposes the base class's mPresenter so the test can inspect it.
         */
        @Override
        public EditPresenter getPresenter() {
            return mPresenter;
        }
    }

    public static class ListActivity extends BaseActivity {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }
}
