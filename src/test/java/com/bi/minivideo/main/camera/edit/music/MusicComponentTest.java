/*
 * Shows a MusicComponent through the activity's fragment manager, with an EffectHolder of length
 * 30000 as its player and a lambda that records volume pairs. The test then checks two things. The
 * video bar's progress and a user change on the music bar reach the listener as fractions. The
 * add-music button starts the music store for a result, passing the video length in seconds.
 */
package com.bi.minivideo.main.camera.edit.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.ai.fly.biz.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.sdk.main.camera.edit.effect.holder.EffectHolder;

@RunWith(RobolectricTestRunner.class)
public class MusicComponentTest {

    @Test
    public void volumeBarsReportBothVolumesAndAddMusicOpensTheStoreForTheVideoLength() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MusicComponent panel = new MusicComponent();
        panel.audioPlayer = new EffectHolder(30000, true);
        final List<String> volumes = new ArrayList<>();
        panel.volumeListener = (video, music) -> volumes.add(video + "/" + music);
        panel.show(activity.getSupportFragmentManager(), "music");
        // Idling the main looper lets the show transaction commit, so the bar and button views
        // exist before they are touched.
        shadowOf(Looper.getMainLooper()).idle();

        panel.videoVolumeBar.setProgress(80);
        // The listener is taken from the shadow so the callback can be invoked with an explicit
        // fromUser flag.
        SeekBar.OnSeekBarChangeListener musicBar = shadowOf(panel.musicVolumeBar).getOnSeekBarChangeListener();
        musicBar.onProgressChanged(panel.musicVolumeBar, 40, true);
        // This call is marked as not from the user, and the single recorded pair shows it is
        // ignored.
        musicBar.onProgressChanged(panel.musicVolumeBar, 50, false);
        // Progress is divided by 100: the pair comes from the music bar's user change to 40 and
        // carries the video bar's current 80, giving 0.8 and 0.4, while the programmatic
        // setProgress on the video bar recorded nothing.
        assertEquals(List.of("0.8/0.4"), volumes);

        panel.addMusicButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, picker.requestCode);
        Intent intent = picker.intent;
        assertEquals("com.template.list.music.ui.MusicStoreActivity", intent.getComponent().getClassName());
        // The holder's 30000 arrives as 30, so the duration is passed in seconds.
        assertEquals(30, intent.getIntExtra("record_duration", -1));
        assertEquals("music_from_edit", intent.getStringExtra("music_from_path"));
    }
}
