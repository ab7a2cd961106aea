/*
 * Robolectric tests that place a CommonTitleFragment in the main container of a running
 * MainActivity and check its title bar views. The first test covers two things. A title assigned
 * before the fragment is committed appears in the title text view. A text right button becomes
 * visible and passes its click to the listener it was given. The second test checks that an image
 * right button becomes visible and has a Glide request bound to it.
 */
package com.template.webview.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.fly.biz.main.MainActivity;
import com.template.webview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTitleFragmentTest {

    @Test
    public void aTitleSetBeforeTheViewShowsAndTheRightButtonReachesItsListener() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTitleFragment title = CommonTitleFragment.newInstance(true, false);
        // The field is assigned before the commit, so the view built during commitNow has to read
        // it then; no later setter is involved.
        title.title = "Rules";
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, title, "web_title").commitNow();
        assertEquals("Rules", ((TextView) title.getView().findViewById(R.id.text_title)).getText().toString());

        RightBtnInfo info = new RightBtnInfo();
        info.title = "Share";
        // A one-element array lets the lambda record the click, because a lambda can only capture
        // effectively final locals.
        final boolean[] clicked = new boolean[1];
        title.setRightButton(info, v -> clicked[0] = true);
        TextView right = title.getView().findViewById(R.id.right_title);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void anImageRightButtonIsLoadedByTheImageService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTitleFragment title = CommonTitleFragment.newInstance(true, false);
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, title, "web_title").commitNow();

        RightBtnInfo info = new RightBtnInfo();
        // A path under the cache directory; the assertions only check that a load was handed to
        // Glide, not that a picture was decoded.
        info.img = activity.getCacheDir() + "/share.png";
        title.setRightButton(info, v -> { });
        ImageView right = title.getView().findViewById(R.id.right_image);
        assertEquals(View.VISIBLE, right.getVisibility());
        // Glide's custom view targets keep their request under this tag id, so a non-null tag
        // shows that the image view was given to Glide as a target.
        assertNotNull(right.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }
}
