/*
 * Checks how StandardVodView switches between its cover, buffering, playing and error states as
 * player callbacks arrive. It also checks how VideoSizeCalculator and onVideoWidthHeight fit a
 * video into its container while keeping its aspect ratio.
 */
package com.dralavo.vod.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ai.fly.biz.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.VideoSizeCalculator;

@RunWith(RobolectricTestRunner.class)
public class StandardVodViewTest {

    @Test
    public void playerEventsMoveTheViewBetweenCoverBufferingPlayingAndError() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandardVodView view = new StandardVodView(activity);
        assertEquals(View.VISIBLE, view.getCoverContainerView().getVisibility());
        assertEquals(View.INVISIBLE, view.getErrorImageView().getVisibility());

        // Buffering shows both the progress spinner and the buffer loading view.
        view.onBufferStart();
        assertEquals(View.VISIBLE, view.getPbLoadingView().getVisibility());
        assertEquals(View.VISIBLE, view.getBufferLoadingView().getVisibility());
        // The first frame followed by the end of buffering hides both the cover and the buffering
        // view.
        view.onFirstFrameShow(0L, 0L);
        view.onBufferEnd();
        assertEquals(View.INVISIBLE, view.getCoverContainerView().getVisibility());
        assertEquals(View.INVISIBLE, view.getBufferLoadingView().getVisibility());

        // The bottom bar shows 50 of 200 as 25 percent.
        view.onProgressUpdate(200, 50);
        assertEquals(25, view.getBottomPbLoadingView().getProgress());

        // An error shows its image and text; stopping brings the cover back and hides the error
        // text.
        view.onError("https://cdn.example/v.mp4", 3, 0);
        assertEquals(View.VISIBLE, view.getErrorImageView().getVisibility());
        assertEquals(View.VISIBLE, view.getErrorTextView().getVisibility());
        view.onVideoStop();
        assertEquals(View.VISIBLE, view.getCoverContainerView().getVisibility());
        assertEquals(View.INVISIBLE, view.getErrorTextView().getVisibility());
    }

    @Test
    public void videoFitsItsContainerKeepingItsShape() {
        // A wide video is limited by the width: 720 × 1080 / 1920 = 405 in height.
        assertArrayEquals(new int[]{720, 405}, VideoSizeCalculator.calculateSize(1920, 1080, 720, 1280));
        // A tall video in a short container is limited by the height: 640 × 1080 / 1920 = 360 in
        // width.
        assertArrayEquals(new int[]{360, 640}, VideoSizeCalculator.calculateSize(1080, 1920, 720, 640));
        // A zero video size falls back to the whole container, 720 × 1280.
        assertArrayEquals(new int[]{720, 1280}, VideoSizeCalculator.calculateSize(0, 0, 720, 1280));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandardVodView view = new StandardVodView(activity);
        ViewGroup surface = view.getTextureParent();
        TextureView texture = new TextureView(activity);
        // The texture's parent is laid out at 720 × 1280 so that the fit has a container size to
        // work from.
        surface.addView(texture, new FrameLayout.LayoutParams(1, 1));
        surface.layout(0, 0, 720, 1280);
        view.setAutoAdjustLayout(true);
        // With auto adjust on, the reported 1920 × 1080 size rewrites the texture's layout params
        // to 720 × 405.
        view.onVideoWidthHeight(1920L, 1080L);
        assertEquals(720, texture.getLayoutParams().width);
        assertEquals(405, texture.getLayoutParams().height);
    }
}
