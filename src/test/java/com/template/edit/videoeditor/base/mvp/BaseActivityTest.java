package com.template.edit.videoeditor.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

import tv.athena.core.sly.Sly;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void theScreenPutsItsLayoutUnderTheActionBarAndShowsTheKickOffDialogOnlyInTheForeground() {
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
        ListActivity activity = controller.get();

        FrameLayout content = activity.findViewById(R.id.act_base_content_layout);
        assertTrue(content.getChildAt(0) instanceof TextView);
        assertNotNull(activity.getAppActionbar());

        controller.pause();
        Sly.Companion.postMessage(new ForceTickoffEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(KickOffDialog.TAG));

        controller.resume();
        Sly.Companion.postMessage(new ForceTickoffEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(KickOffDialog.TAG));
        controller.pause().stop().destroy();
    }

    public static class ListActivity extends BaseActivity {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }
}
