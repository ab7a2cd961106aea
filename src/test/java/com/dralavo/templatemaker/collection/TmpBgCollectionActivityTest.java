/*
 * Opens TmpBgCollectionActivity through its static start method and checks the screen for a video
 * with an id and a video without one. open starts it from a plain activity, takes the recorded
 * intent and builds the collection screen from that intent, so the screen gets exactly the extras
 * start wrote.
 */
package com.dralavo.templatemaker.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.dralavo.templatemaker.R;
import com.dralavo.templatemaker.bean.TmpBgVideo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TmpBgCollectionActivityTest {

    private static TmpBgCollectionActivity open(String videoJson) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TmpBgCollectionActivity.start(from, "7", new Gson().fromJson(videoJson, TmpBgVideo.class));
        Intent opened = shadowOf(from).getNextStartedActivity();
        // setup runs the screen through create, start and resume, so any check on the video's id
        // happens before this returns.
        return Robolectric.buildActivity(TmpBgCollectionActivity.class, opened).setup().get();
    }

    /** A background video's collection opens under the video's title. */
    @Test
    public void collectionOpensUnderItsVideosTitle() {
        TmpBgCollectionActivity screen = open("{\"id\":5,\"title\":\"Sea\"}");
        assertFalse(screen.isFinishing());
        assertEquals("Sea", ((Toolbar) screen.findViewById(R.id.toolbarView)).getTitle().toString());
    }

    /** A video without an id has no collection: the screen says so and closes. */
    @Test
    public void videoWithoutAnIdClosesTheScreen() {
        // Without an id in the JSON, the screen is finishing once setup ends, and its toast reads
        // "collection Id error".
        TmpBgCollectionActivity screen = open("{\"title\":\"Sea\"}");
        assertTrue(screen.isFinishing());
        assertEquals("collection Id error", ShadowToast.getTextOfLatestToast());
    }
}
