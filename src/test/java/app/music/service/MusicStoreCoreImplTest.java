/*
 * Gets IMusicStoreCore from Axis and records a finished download in its cache. A second
 * MusicStoreCoreImpl then loads the cache, and the test polls until the entry appears, which shows
 * the data reached disk rather than only memory. A second test checks which sort key getSortKey
 * derives from a title's first character.
 */
package app.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IMusicStoreCore;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class MusicStoreCoreImplTest {

    /** A finished download that the core caches is read back by the next core, newest first. */
    @Test
    public void downloadedMusicIsCachedOnDiskForTheNextCore() throws Exception {
        IMusicStoreCore core = Axis.Companion.getService(IMusicStoreCore.class);
        assertTrue(core instanceof MusicStoreCoreImpl);
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3");
        // Creates an empty file at musicPath so the cached entry points at a file that exists.
        song.createNewFile();
        MusicStoreInfoData info = new MusicStoreInfoData();
        info.id = 3;
        info.name = "song";
        info.musicPath = song.getPath();
        info.state = IMusicStoreClient.DownLoadState.FINISH;
        core.addCachedMusic(info);

        MusicStoreCoreImpl next = new MusicStoreCoreImpl();
        // Loading may finish later on another thread or the main looper, so the list is polled
        // below.
        next.getCachedMusic();
        List<MusicStoreInfoData> cached = next.getCacheMusicList();
        // Runs up to 100 rounds of 50 ms, about 5 seconds in all. Each round first runs pending
        // main-looper tasks, because Robolectric's paused main looper runs posted work only when
        // idled.
        for (int i = 0; i < 100 && cached.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            cached = next.getCacheMusicList();
        }
        assertEquals(1, cached.size());
        assertEquals(3, cached.get(0).id);
        assertEquals(song.getPath(), cached.get(0).musicPath);
    }

    /** Local music sorts by its first letter: Chinese by its pinyin, letters lower case, digits as they are. */
    @Test
    public void sortKeyFollowsTheFirstCharacter() {
        MusicStoreCoreImpl core = new MusicStoreCoreImpl();
        assertEquals('y', core.getSortKey("音乐"));
        assertEquals('b', core.getSortKey("Beat"));
        assertEquals('7', core.getSortKey("7 rings"));
        // A leading symbol and an empty title both map to '&'.
        assertEquals('&', core.getSortKey("#tag"));
        assertEquals('&', core.getSortKey(""));
    }
}
