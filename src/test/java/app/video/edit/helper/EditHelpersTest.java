/*
 * Tests three helpers of the video editor. The first is an input filter picked from an InputBean's
 * stringType. The second is a task that copies a content-URI video into an output folder and
 * points its resource at the copy. The third is speech synthesis to a WAV file that reports
 * through the static TtsHolder callback. The speech test changes TtsHolder's static callback and
 * readiness and puts them back in its finally block.
 */
package app.video.edit.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.template.edit.videoeditor.media.UriResource;
import com.yy.bi.videoeditor.pojo.InputBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class EditHelpersTest {

    @Test
    public void aStringInputTakesOnlyTheCharactersOfItsType() {
        EditText number = new EditText(RuntimeEnvironment.getApplication());
        InputBean bean = new InputBean();
        bean.stringType = "number";
        InputFilterHelper.applyInputFilter(number, bean);
        // "12a3" holds a letter, so the whole inserted text is refused and the field stays empty;
        // the digits around the letter are not kept.
        number.setText("12a3");
        assertEquals("", number.getText().toString());
        number.setText("123");
        assertEquals("123", number.getText().toString());

        EditText regular = new EditText(RuntimeEnvironment.getApplication());
        bean.stringType = "regular:[ab]{2}";
        InputFilterHelper.applyInputFilter(regular, bean);
        // The text after "regular:" becomes a pattern, and exactly one filter is installed for it.
        assertEquals(1, regular.getFilters().length);
        // Inserting "b" after "a" gives "ab", which matches [ab]{2}; under the InputFilter
        // contract a null return means the insertion is accepted as is.
        assertNull(regular.getFilters()[0].filter("b", 0, 1, new SpannableStringBuilder("a"), 1, 1));

        // A bare "regular" holds no pattern, so nothing is filtered.
        EditText bare = new EditText(RuntimeEnvironment.getApplication());
        bean.stringType = "regular";
        InputFilterHelper.applyInputFilter(bare, bean);
        assertEquals(0, bare.getFilters().length);
    }

    @Test
    public void aGalleryVideoIsCopiedIntoTheOutputFolderAndTheResourcePointsAtTheCopy() throws Exception {
        Uri media = Uri.parse("content://media/external/video/media/7");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Robolectric's resolver shadow serves these three bytes for the content URI, so the copy
        // has something to read.
        Shadows.shadowOf(resolver).registerInputStream(media, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        UriResource gallery = new UriResource(media.toString(), 0);
        UriResource online = new UriResource("https://cdn.example/v.mp4", 0);
        List<UriResource> resources = Arrays.asList(gallery, online);
        File outputDir = RuntimeEnvironment.getApplication().getCacheDir();
        // One count per resource: the online resource is not copied but its task must still count
        // down, as the zero count checked below shows.
        CountDownLatch latch = new CountDownLatch(2);

        // Each task runs synchronously on this thread through run(), picking its resource from the
        // shared list by index.
        for (int i = 0; i < 2; i++) {
            UriResolveTask task = new UriResolveTask();
            task.index = i;
            task.resources = resources;
            task.lock = new UriCopyUtil();
            task.suffix = ".mp4";
            task.outputDir = outputDir.getPath();
            task.latch = latch;
            task.run();
        }

        assertEquals(0, latch.getCount());
        // After the copy, the gallery resource's URI is a file path whose parent is the output
        // folder and whose file holds the three served bytes.
        File copy = new File(gallery.getUri().getPath());
        assertEquals(outputDir, copy.getParentFile());
        assertEquals(3, Files.readAllBytes(copy.toPath()).length);
        // An https resource is left pointing at its original address.
        assertEquals("https://cdn.example/v.mp4", online.getUri().toString());
    }

    @Test
    public void speechIsWrittenToAWavFileOnlyInALanguageTheEngineSpeaks() {
        String[] result = new String[1];
        // The callback is static, so it is set before synthesis and stores either the WAV path or
        // the error message in result[0].
        TtsHolder.callback = new TtsHolder.TtsCallback() {
            @Override
            public void onSuccess(String wavPath) {
                result[0] = wavPath;
            }

            @Override
            public void onError(String message) {
                result[0] = message;
            }
        };
        try {
            // The language in another country: the language is spoken, though not in this country.
            Locale language = Locale.getDefault();
            // The registered country is US when the default is GB and GB otherwise, so it never
            // matches the default locale's country.
            ShadowTextToSpeech.addLanguageAvailability(new Locale(language.getLanguage(), "GB".equals(language.getCountry()) ? "US" : "GB"));
            synthesize();
            assertTrue(result[0], result[0].endsWith(".wav"));

            // reset drops the registered language, so the default language is no longer available
            // and the callback receives an error mentioning "not support".
            ShadowTextToSpeech.reset();
            synthesize();
            assertTrue(result[0], result[0].contains("not support"));
        } finally {
            // Restores the readiness flag and clears the static callback, so the state set here
            // does not carry into other tests.
            TtsHolder.setReady(true);
            TtsHolder.callback = null;
        }
    }

    /**
     * RxJava runs the create lambda only on subscribe, so subscribing the WavSynthObserver first
     * is what hands the emitter to the init listener before onInit(SUCCESS) is called by hand.
     */
    private static void synthesize() {
        TtsInitListener init = new TtsInitListener();
        TtsHolder.tts = new TextToSpeech(RuntimeEnvironment.getApplication(), init);
        WavSynthObserver synth = new WavSynthObserver();
        synth.utteranceId = "hello";
        Observable.<Boolean>create(emitter -> init.resultObserver = emitter).subscribe(synth);
        init.onInit(TextToSpeech.SUCCESS);
    }
}
