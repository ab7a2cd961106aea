/*
 * Checks the preview fragment's cover and loading views around starting playback. For a local
 * file, tapping the state button hides the cover and the loading view. With no active network, a
 * remote URL leaves the cover shown after the same tap.
 */
package com.video.proxy.player.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.video.proxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialPreviewNewFragmentTest {

    /**
     * Adds the fragment to the activity's content view, then idles the main looper so work the
     * fragment posts while starting has run before the test looks at its views.
     */
    private static MaterialPreviewNewFragment open(FragmentActivity activity, String url) {
        MaterialPreviewNewFragment fragment = MaterialPreviewNewFragment.newInstance(url, "", 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void tappingTheStateButtonUncoversTheVideo() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MaterialPreviewNewFragment fragment = open(activity, "/sdcard/template.mp4");
        // Before playback the cover is shown and the bottom progress is hidden.
        assertEquals(View.VISIBLE, fragment.coverView.getVisibility());
        assertEquals(View.INVISIBLE, fragment.bottomProgress.getVisibility());

        fragment.getView().findViewById(R.id.state_view).performClick();
        assertEquals(View.INVISIBLE, fragment.coverView.getVisibility());
        assertEquals(View.INVISIBLE, fragment.loadingView.getVisibility());
    }

    @Test
    public void remoteVideoStaysCoveredWithoutANetwork() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that checks connectivity.
        shadowOf(manager).setActiveNetworkInfo(null);
        // An http URL marks the video as remote, so playback depends on the network check.
        MaterialPreviewNewFragment fragment = open(activity, "http://localhost/template.mp4");

        fragment.getView().findViewById(R.id.state_view).performClick();
        assertEquals(View.VISIBLE, fragment.coverView.getVisibility());
    }
}
