/*
 * Drives the clip panel as a dialog fragment. It is created for a track with a 15 s window and tab
 * id 2, shown in a host activity, then scrolled. Done and Cancel are then pressed in that order.
 * The listener logs each callback as a string, so the final list shows which callbacks ran, with
 * what start and tab. The panel's time labels are read directly to follow the window as it moves.
 */
package com.template.list.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.module.music.store.listener.OnMusicActionListener;

import com.template.list.R;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IMusicStoreCore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class MusicClipCompoentTest {

    /** Dragging the wave moves the window's times; Done hands the start and the tab on, once. */
    @Test
    public void doneHandsThePickedStartToTheListener() {
        // setNeedRealClip(false) goes to a service fetched through Axis, not to the panel, so it
        // is set before the panel is created. The track's path points at no file.
        Axis.Companion.getService(IMusicStoreCore.class).setNeedRealClip(false);
        MusicStoreInfoData music = new MusicStoreInfoData();
        music.id = 5;
        music.name = "Song";
        music.musicPath = "/no/such/song.mp3";
        List<String> answers = new ArrayList<>();
        // The 15 is the window length in seconds, as the 00:15 end label shows. The trailing 2
        // comes back as tabId in onClipDone.
        MusicClipCompoent panel = MusicClipCompoent.newInstance(music, 15, new OnMusicActionListener() {
            @Override
            public void onClipDone(MusicStoreInfoData musicInfo, int startPosition, int musicDuration, int tabId) {
                answers.add("done " + musicInfo.id + " " + startPosition + " " + tabId);
            }

            @Override
            public void onClipCancel(MusicStoreInfoData musicInfo, int musicDuration) {
                answers.add("cancel");
            }
        }, true, 2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        panel.show(host.getSupportFragmentManager(), "clip");
        // Idling the main looper runs the show transaction, so the panel's views exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:15", panel.endTimeView.getText().toString());
        // Before any scroll, the tip shows the string_music_clip_refused_scrolled text.
        assertEquals(host.getString(R.string.string_music_clip_refused_scrolled), panel.tipText.getText().toString());

        // A scroll to 12000 ms moves the window: start 00:12, end 12 + 15 = 00:27.
        panel.onMusicScrolling(12000);
        assertEquals("00:12", panel.startTimeView.getText().toString());
        assertEquals("00:27", panel.endTimeView.getText().toString());

        panel.actionButton.performClick();
        // Cancel is pressed after Done. The single logged entry and isAdded being false show that
        // Done closed the panel and Cancel added nothing.
        panel.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[done 5 12000 2]", answers.toString());
        assertFalse(panel.isAdded());
    }
}
