/*
 * Runs the music store screen end to end, starting with opening it through the picker and getting
 * a clipped track back as the activity result. It also covers forwarding the result of the
 * category screen, opening the search screen, listing and deleting on the local tab, and favouring
 * a featured track against an HTTP server on this machine. Events reach the screen through
 * Sly.Companion.postMessage, and every post is followed by idling the main looper before checks
 * run. Free storage is faked before each test, since the screen checks it when it starts. Tests
 * that swap shared state, such as the repository's api, restore it afterwards.
 */
package com.template.list.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.sdk.main.nav.MusicPickerLauncher;

import com.ai.fly.journey.AppServersOnThisMachine;
import com.template.list.R;
import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onOpenMusicTab_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestLocalMusicList_EventArgs;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.repo.MusicStoreNavInfo;
import com.sun.net.httpserver.HttpServer;
import com.template.util.toast.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import music.repo.MusicApi;
import music.repo.MusicRepository;
import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tv.athena.core.sly.Sly;

@RunWith(RobolectricTestRunner.class)
public class MusicStoreActivityTest {

    /**
     * Runs before every test. registerStats counts blocks, not bytes; with Robolectric's 4096-byte
     * StatFs blocks, 1024 available blocks are 4 MB, well over the limit.
     */
    @Before
    public void giveStorage() {
        // The store's base screen closes itself when less than 512 KB is free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 1024, 1024);
    }

    /** The picker opens the store on its featured tab; a track cut in the clip panel comes back as the result. */
    @Test
    public void pickerOpensTheStoreAndAPickedTrackReturns() {
        FragmentActivity editor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The launcher is called from an editor activity with 7, 15 and the editor source. The 15
        // comes back from getRecordDuration.
        MusicPickerLauncher.launch(editor, 7, 15, MusicStoreActivity.MUSIC_EDIT_FROM);
        // The launcher starts the store for a result. Its intent is taken from the editor's shadow
        // and replayed into a real MusicStoreActivity.
        Intent opened = shadowOf(editor).getNextStartedActivityForResult().intent;

        ActivityController<MusicStoreActivity> controller = Robolectric.buildActivity(MusicStoreActivity.class, opened).setup();
        MusicStoreActivity store = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, store.getRecordDuration());
        // Page 1 is the featured tab, so the store opens on its second page, and
        // MusicFeaturedFragment sits there.
        assertEquals(1, store.viewPager.getCurrentItem());
        assertTrue(store.pagerAdapter.getItem(1) instanceof MusicFeaturedFragment);

        MusicStoreInfoData track = new MusicStoreInfoData();
        track.id = 9;
        track.name = "Song";
        track.musicPath = "/no/such/song.mp3";
        // A clip response event brings up the store's clip panel for this track. Pressing the
        // panel's action button then finishes the store with the track as its result.
        Sly.Companion.postMessage(new IMusicStoreClient_onMusicClipResponse_EventArgs(track));
        shadowOf(Looper.getMainLooper()).idle();
        store.clipComponent.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(store);
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        MusicStoreInfoData picked = (MusicStoreInfoData) shadow.getResultIntent().getSerializableExtra(MusicStoreActivity.MUSIC_INFO);
        assertEquals(9, picked.id);
        // No scroll happened, so the start time is 0. The default of -1 tells a missing extra
        // apart from a real 0.
        assertEquals(0, shadow.getResultIntent().getIntExtra(MusicStoreActivity.MUSIC_START_TIME, -1));
        // Takes the store through destroy, so its teardown also runs in this test.
        controller.destroy();
    }

    /** A store opened without a source still hands a picked track back, and closes without a crash. */
    @Test
    public void storeWithoutASourceReturnsAPickAndCloses() {
        // An empty intent carries no PARA_MUSIC_FROM_PATH, unlike the other tests.
        ActivityController<MusicStoreActivity> controller = Robolectric.buildActivity(MusicStoreActivity.class, new Intent()).setup();
        MusicStoreActivity store = controller.get();
        MusicStoreInfoData track = new MusicStoreInfoData();
        track.id = 9;
        track.musicPath = "/no/such/song.mp3";
        Sly.Companion.postMessage(new IMusicStoreClient_onMusicClipResponse_EventArgs(track));
        shadowOf(Looper.getMainLooper()).idle();
        store.clipComponent.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        // Destroy is part of the check: the test only passes if teardown after finishing does not
        // throw.
        controller.destroy();
    }

    /** A nav entry and the search box open their screens; a pick there is passed on unchanged as the store's result. */
    @Test
    public void categoryPickIsPassedOn() {
        // The remaining tests open the store as if from the editor, with MUSIC_EDIT_FROM as the
        // source.
        Intent intent = new Intent().putExtra(MusicStoreActivity.PARA_MUSIC_FROM_PATH, MusicStoreActivity.MUSIC_EDIT_FROM);
        MusicStoreActivity store = Robolectric.buildActivity(MusicStoreActivity.class, intent).setup().get();
        // An open-tab event for nav id 3 must start MusicStoreCategoryActivity for a result, with
        // request code 33.
        Sly.Companion.postMessage(new IMusicStoreClient_onOpenMusicTab_EventArgs(new MusicStoreNavInfo(3, "Pop", "")));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult category = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(MusicStoreCategoryActivity.class.getName(), category.intent.getComponent().getClassName());
        assertEquals(33, category.requestCode);

        // The captured intent is replayed to check that the category screen hosts a
        // MusicStoreTypeFragment under its tag.
        MusicStoreCategoryActivity categoryScreen = Robolectric.buildActivity(MusicStoreCategoryActivity.class, category.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(categoryScreen.getSupportFragmentManager().findFragmentByTag(MusicStoreTypeFragment.TAG) != null);

        // The search box is the view with id music_search_tv. A click starts the search screen,
        // whose fragment_container then holds a MusicStoreSearchFragment.
        store.findViewById(R.id.music_search_tv).performClick();
        ShadowActivity.IntentForResult search = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(MusicStoreSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        MusicStoreSearchActivity searchScreen = Robolectric.buildActivity(MusicStoreSearchActivity.class, search.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(searchScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MusicStoreSearchFragment);

        // The result is built by hand. receiveResult matches it to the category request through
        // that screen's intent. The store must finish and hand on MUSIC_START_TIME 2000 unchanged.
        Intent picked = new Intent().putExtra(MusicStoreActivity.MUSIC_START_TIME, 2000);
        shadowOf(store).receiveResult(category.intent, Activity.RESULT_OK, picked);
        assertTrue(store.isFinishing());
        assertEquals(2000, shadowOf(store).getResultIntent().getIntExtra(MusicStoreActivity.MUSIC_START_TIME, -1));
    }

    /** The local tab lists the tracks that the core reports; a long press deletes a recorded one, row and file. */
    @Test
    public void localTabListsTracksAndDeletesARecordedOne() throws Exception {
        Intent intent = new Intent().putExtra(MusicStoreActivity.PARA_MUSIC_FROM_PATH, MusicStoreActivity.MUSIC_EDIT_FROM);
        MusicStoreActivity store = Robolectric.buildActivity(MusicStoreActivity.class, intent).setup().get();
        // Page 0 of the pager adapter is the local tab.
        LocalMusicFragment local = (LocalMusicFragment) store.pagerAdapter.getItem(0);
        // The tab's own scan of the media store answers first (with nothing, as the store is empty).
        for (int i = 0; i < 250 && local.loadingView.getVisibility() == View.VISIBLE; i++) {
            // Each round sleeps 20 ms so work off the main thread can progress, then idles the
            // looper so posted results land. 250 rounds cap the wait at about 5 s.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A real file in the app's files directory, so the delete can be checked on disk.
        File recorded = new File(store.getFilesDir(), "talk.mp3");
        assertTrue(recorded.createNewFile());
        MusicStoreInfoData track = new MusicStoreInfoData();
        track.id = 4;
        track.name = "Talk";
        track.musicPath = recorded.getPath();
        // isUserRecord marks the track as a recording, the kind the long press deletes here.
        track.isUserRecord = true;
        // The core's list reply fills the tab's adapter and hides the loading view.
        Sly.Companion.postMessage(new IMusicStoreClient_onRequestLocalMusicList_EventArgs(new ArrayList<>(Collections.singletonList(track))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, local.loadingView.getVisibility());
        assertEquals("Talk", local.adapter.getItem(0).name);

        // The long-press listener is called directly, with a null view, on position 0. It opens a
        // confirm dialog, and the dialog's btn_ok carries out the delete.
        local.listView.getOnItemLongClickListener().onItemLongClick(local.listView, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, local.adapter.getCount());
        // After confirmation both the adapter row and the file on disk are gone.
        assertFalse(recorded.exists());
    }

    /** A tap on a featured track's cover asks the music server to favour it; the tab marks the track and says so. */
    @Test
    public void aFeaturedTrackIsFavouredOnTheServer() throws Exception {
        // A one-element array lets the server lambda keep the request URI it saw.
        String[] asked = new String[1];
        // Every request to this server gets the same success body, which names music 9 with action
        // true.
        HttpServer server = AppServersOnThisMachine.serve(exchange -> {
            asked[0] = exchange.getRequestURI().toString();
            return "{\"code\":0,\"data\":{\"action\":true,\"musicId\":9}}".getBytes(StandardCharsets.UTF_8);
        });
        // MusicRepository's api is a field on a shared instance. It is swapped for a Retrofit
        // client aimed at the local server and put back in finally, so later tests get the
        // original.
        MusicApi api = MusicRepository.getInstance().api;
        MusicRepository.getInstance().api = new RetrofitEx.Builder()
                .baseUrl("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(MusicApi.class);
        try {
            Intent intent = new Intent().putExtra(MusicStoreActivity.PARA_MUSIC_FROM_PATH, MusicStoreActivity.MUSIC_EDIT_FROM);
            MusicStoreActivity store = Robolectric.buildActivity(MusicStoreActivity.class, intent).setup().get();
            MusicFeaturedFragment featured = (MusicFeaturedFragment) store.pagerAdapter.getItem(1);
            MusicStoreInfoData track = new MusicStoreInfoData();
            track.id = 9;
            track.name = "Song";
            // The featured adapter is filled directly, so the only network call in this test is
            // the favour request.
            featured.adapter.updateMusicList(true, new ArrayList<>(Collections.singletonList(track)));

            // Moving the clock ahead one second, together with zeroing sLastShowTime below, makes
            // ToastUtil treat the success toast as a new one.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // ToastUtil keeps the last toast's time across tests, and every test's clock starts alike.
            ToastUtil.sLastShowTime = 0;
            // The cover tap sends the request off the main thread. The loop then waits, about 5 s
            // at most, for the track to be marked collected.
            featured.adapter.clickListener.onCoverClick(track);
            for (int i = 0; i < 250 && !track.isCollected(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The server must see musicId 9 and action=1 in the query.
            assertEquals("/biugo-music/music/collectMusic?musicId=9&action=1", asked[0]);
            assertTrue(track.isCollected());
            // The toast uses a custom view, so its text is read from the tv_content view inside
            // it.
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
            assertEquals(store.getString(R.string.favor_music_success), toast.getText().toString());
        } finally {
            MusicRepository.getInstance().api = api;
            server.stop(0);
        }
    }
}
