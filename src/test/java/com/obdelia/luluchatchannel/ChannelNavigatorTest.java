/*
 * Drives the channel screens end to end under Robolectric. The path runs from a host screen to the
 * video list, which loads one page from a fake service; a tap on a cover opens the call screen,
 * which is then answered or hung up, and the player is reached last. setUp clears the registry and
 * the static event list, because both are static and survive between tests. It then passes a fake
 * service and a recording tracker to the screens through a ChannelOption. Each event is recorded
 * as one "action key1 key2" string, so a test can compare the whole ordered sequence at once.
 */
package com.obdelia.luluchatchannel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelia.luluchatchannel.call.CallActivity;
import com.obdelia.luluchatchannel.module.api.ApiRequestManagerTest;
import com.obdelia.luluchatchannel.module.api.ApiRequestManagerTest.FakeChannelService;
import com.obdelia.luluchatchannel.module.bean.ChResult;
import com.obdelia.luluchatchannel.module.bean.VideoBean;
import com.obdelia.luluchatchannel.module.bean.VideoListRsp;
import com.obdelia.luluchatchannel.playvideo.PlayVideoActivity;
import com.obdelia.luluchatchannel.service.ChannelOption;
import com.obdelia.luluchatchannel.service.StatisticTracker;
import com.obdelia.luluchatchannel.videolist.VideoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.mock.Calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelNavigatorTest {

    /** Keeps the events that the channel screens report. */
    public static class RecordingTracker implements StatisticTracker {
        /**
         * Static, so it collects events from whichever tracker instance the screens end up using;
         * setUp clears it before each test.
         */
        static final List<String> events = new ArrayList<>();

        @Override
        public void trackEvent(String category, String action, HashMap<String, String> data) {
            // A missing key is appended as the text "null", which is why the answered call records
            // "0004 7 null".
            events.add(action + " " + data.get("key1") + " " + data.get("key2"));
        }
    }

    private Application app;
    private ChannelOption option;

    @Before
    public void setUp() throws Exception {
        ApiRequestManagerTest.resetRegistry();
        RecordingTracker.events.clear();
        // Every source plays as an empty clip, the raw ringtone among them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        app = RuntimeEnvironment.getApplication();
        option = new ChannelOption();
        option.setChannelService(FakeChannelService.class);
        option.setStatisticClass(RecordingTracker.class);
        // A one-item page for id 7 with cursor -1, so the list shows a single row.
        FakeChannelService.list = Calls.response(new ChResult<>(1, null,
                new VideoListRsp(Collections.singletonList(new VideoBean(7L, "cover", "video")), -1)));
    }

    @Test
    public void listRingsTheCallUntilOneIsAnsweredThenPlaysTheVideo() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ChannelNavigator.INSTANCE.openVideoList(host, "Hot", 3L, option);
        Intent listIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(VideoListActivity.class, listIntent).setup().get();
        // Runs the pending main-thread work, so the list request's result reaches the adapter
        // before its item count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        assertEquals(1, recycler.getAdapter().getItemCount());
        // The recycler creates child views only once it is measured and laid out; without this,
        // getChildAt(0) would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);

        View cover = recycler.getChildAt(0);
        cover.performClick();
        Intent callIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), callIntent.getComponent().getClassName());
        // The tapped item's id travels to the call screen in the "res_id" extra.
        assertEquals(7L, callIntent.getLongExtra("res_id", 0));

        Activity call = Robolectric.buildActivity(CallActivity.class, callIntent).setup().get();
        // Answering opens a store page through the com.android.vending package, finishes the call
        // screen and records two events, both carrying id 7.
        call.findViewById(R.id.answerBtn).performClick();
        Intent store = shadowOf(call).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.messenger"));
        assertTrue(call.isFinishing());
        assertEquals(Arrays.asList("0004 7 null", "0002 7 1"), RecordingTracker.events);

        // After the call has been answered, tapping the same cover opens the player rather than
        // another call.
        cover.performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        FakeChannelService.video = Calls.response(new ChResult<>(1, null, new VideoBean(7L, "cover", "video")));
        Activity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        // The player is only checked for a TextureView in its container; the clip behind it is the
        // empty media set up in setUp.
        assertTrue(((ViewGroup) player.findViewById(R.id.playerContainer)).getChildAt(0) instanceof TextureView);
    }

    @Test
    public void hangingUpReportsAndCloses() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // openPlayVideo starts the player directly, without going through the call screen.
        ChannelNavigator.INSTANCE.openPlayVideo(host, 9L, option);
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Intent intent = new Intent(app, CallActivity.class).putExtra("res_id", 9L);
        Activity call = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        call.findViewById(R.id.handUpBtn).performClick();
        assertTrue(call.isFinishing());
        // Hanging up records a single event whose last part is 0, where answering recorded 1 in
        // the same position.
        assertEquals(Collections.singletonList("0002 9 0"), RecordingTracker.events);
    }
}
