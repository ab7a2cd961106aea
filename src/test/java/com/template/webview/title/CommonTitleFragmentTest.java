package com.template.webview.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
        title.title = "Rules";
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, title, "web_title").commitNow();
        assertEquals("Rules", ((TextView) title.getView().findViewById(R.id.text_title)).getText().toString());

        RightBtnInfo info = new RightBtnInfo();
        info.title = "Share";
        final boolean[] clicked = new boolean[1];
        title.setRightButton(info, v -> clicked[0] = true);
        TextView right = title.getView().findViewById(R.id.right_title);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertTrue(clicked[0]);
    }
}
