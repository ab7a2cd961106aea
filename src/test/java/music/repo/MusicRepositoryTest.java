/*
 * Checks how MusicRepository loads the beat config. RxJava's io and main-thread schedulers are
 * swapped for trampoline, so the streams run on the test thread and blockingFirst returns at once.
 * The repository is a singleton, so its cache outlives the test.
 */
package music.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicRepositoryTest {

    @Before
    public void setUp() {
        // Trampoline runs the work in place on the calling thread, so no background thread is
        // involved.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so other test classes are not affected.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** The beat config is read from disk once, then served from the cache; a missing file ends the stream. */
    @Test
    public void readsTheBeatConfigOnceAndFailsOnAMissingFile() throws Exception {
        File file = File.createTempFile("beat", ".json");
        Files.write(file.toPath(), "{\"beatList\":[{}],\"pcmList\":[{\"strength_ratio\":0.5}]}".getBytes("UTF-8"));
        MusicRepository repository = MusicRepository.getInstance();
        // The config is keyed by id 7. The JSON holds one empty beat and one pcm entry with a
        // strength ratio of 0.5, and these map to beats and pcmSamples.
        BeatConfig config = repository.getBeatConfig(7L, file.getPath()).blockingFirst();
        assertEquals(1, config.beats.size());
        assertEquals(0.5f, config.pcmSamples.get(0).strengthRatio, 0f);
        file.delete();
        // The file is gone, yet the same id returns the very same object, so this read came from
        // the cache and not from disk.
        assertSame(config, repository.getBeatConfig(7L, file.getPath()).blockingFirst());
        // The new id 8 forces a read of the deleted file, and test() subscribes and records the
        // error so it can be asserted.
        repository.fetchBeatConfig(8L, file.getPath()).test().assertError(FileNotFoundException.class);
    }
}
