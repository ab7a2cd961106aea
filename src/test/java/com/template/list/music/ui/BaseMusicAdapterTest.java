/*
 * Exercises the shared row binding of BaseMusicAdapter through a subclass that does nothing but
 * inflate the item layout. The test fills the adapter's list, active music and listener fields
 * directly, then binds row 0. A bound row shows its duration, hides the lyric view, and shows the
 * cover disk only while its id matches the active music. A tap hands the row's id and the active
 * play state to the listener.
 */
package com.template.list.music.ui;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.music.store.ActiveMusic;
import app.music.store.MusicPlayStateListener;

import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicStoreInfoData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseMusicAdapterTest {

    /**
     * Supplies only view-holder creation, so binding, click handling and state display all come
     * from BaseMusicAdapter.
     */
    static class RowAdapter extends BaseMusicAdapter<LocalMusicViewHolder, MusicPlayStateListener> {
        @Override
        public LocalMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LocalMusicViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_music_item_v2, parent, false));
        }
    }

    @Test
    public void playingRowShowsItsDiskAndATapReportsItsState() {
        MusicStoreInfoData music = new MusicStoreInfoData();
        music.id = 7;
        music.name = "Song";
        // 61500 ms is 61.5 s, and the expected label is 01:02. The half second is counted as a
        // whole one, where truncation would give 01:01.
        music.musicDuration = 61500;
        RowAdapter adapter = new RowAdapter();
        adapter.mMusicList.add(music);
        // Active id 7 equals the track's id, so row 0 is the playing row.
        adapter.mActiveMusic = new ActiveMusic(7, IMusicStoreClient.PlayState.PLAY);
        List<Object> taps = new ArrayList<>();
        adapter.mListener = new MusicPlayStateListener() {
            @Override
            public void onPlayStateChanged(long musicId, IMusicStoreClient.PlayState oldPlayState) {
            }

            @Override
            public void onMusicClick(long musicId, IMusicStoreClient.PlayState playState) {
                taps.add(musicId);
                taps.add(playState);
            }
        };

        // The FrameLayout only serves as the parent for inflating the item layout. View type 0 is
        // not used by this subclass.
        LocalMusicViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("01:02", holder.getDurationView().getText().toString());
        assertEquals(View.GONE, holder.getLyricView().getVisibility());
        assertEquals(View.VISIBLE, holder.getCoverLayout().findViewById(R.id.music_conver_disk).getVisibility());

        // A tap on the playing row reports the active state, PLAY, along with id 7.
        holder.itemView.performClick();
        assertEquals(7L, taps.get(0));
        assertEquals(IMusicStoreClient.PlayState.PLAY, taps.get(1));

        // With id 8 active, row 7 is no longer playing. Rebinding sets its disk to INVISIBLE
        // rather than GONE, so the cover keeps its space.
        adapter.mActiveMusic = new ActiveMusic(8, IMusicStoreClient.PlayState.PLAY);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, holder.getCoverLayout().findViewById(R.id.music_conver_disk).getVisibility());
    }
}
