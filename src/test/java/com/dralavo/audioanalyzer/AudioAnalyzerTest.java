/*
 * Runs RhythmDetector over spectra of a synthetic ten-second click track. It checks that the gaps
 * it returns are non-negative, add up to the track length, and place every beat on a click. It
 * also checks that dividing a file that does not exist reports a single failure message without
 * dividing.
 */
package com.dralavo.audioanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.audio.analysis.SpectrumProvider;
import com.badlogic.audio.io.Decoder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioAnalyzerTest {

    /** Ten seconds at 44.1 kHz: silence with a short noise burst every half second. */
    static class ClickTrack implements Decoder {
        /**
         * A fixed seed makes the noise, and so the detected beats, the same on every run.
         */
        final Random random = new Random(7);
        int position;

        @Override
        public int readSamples(float[] samples) {
            int count = 0;
            while (count < samples.length && position < 441000) {
                // 22050 samples is half a second at 44100 Hz. Positions 0 to 399 of each half
                // second are noise in [-1, 1), and the rest is silence, until 441000 samples, or
                // 10 s.
                samples[count++] = position % 22050 < 400 ? random.nextFloat() * 2 - 1 : 0f;
                position++;
            }
            // Returns fewer samples than requested at the end of the track, and 0 once it is used
            // up.
            return count;
        }
    }

    @Test
    public void beatsAreGapsThatRunToTheEndOfTheTrack() {
        SpectrumProvider spectra = new SpectrumProvider(new ClickTrack(), 1024, 512, true);
        RhythmDetector detector = new RhythmDetector(512);
        float[] buffer = spectra.nextSpectrum();
        // The first spectrum is read before the loop so its length can size the detector, and the
        // do/while still processes it.
        detector.initialize(buffer.length);
        do {
            detector.processSpectrum(spectra, buffer);
            buffer = spectra.nextSpectrum();
        } while (buffer != null);
        ArrayList<Float> gaps = detector.detectBeats();

        assertTrue(gaps.size() >= 2);
        float total = 0;
        for (float gap : gaps) {
            assertTrue(gap >= 0);
            total += gap;
        }
        // The gaps sum to 10 s within 0.1 s, so the last gap runs from the final beat to the
        // track's end.
        assertEquals(10f, total, 0.1f);
        // Every beat lies on a click, a whole number of half seconds in.
        float beat = 0;
        for (int i = 0; i < gaps.size() - 1; i++) {
            beat += gaps.get(i);
            // The last gap is left out because it ends at the track's end, not on a beat. For
            // example, a beat at 1.02 s leaves 0.02 and a beat at 1.49 s leaves 0.49; both pass.
            float fromClick = beat % 0.5f;
            assertTrue("beat at " + beat, fromClick < 0.05f || fromClick > 0.45f);
        }
    }

    @Test
    public void missingFileFailsAtOnce() {
        final List<String> failures = new ArrayList<>();
        AudioAnalyzer.Companion.divideAudioByRhythm("/no/such/song.mp3", new AudioAnalyzer.DivideListener() {
            @Override
            public void onDivided(ArrayList<Float> dividedBeats) {
                failures.add("divided");
            }

            @Override
            public void onFailed(String message) {
                failures.add(message);
            }
        });
        // The failure arrives before divideAudioByRhythm returns, and onDivided is never called.
        assertEquals(List.of("MP3 File Not Found"), failures);
    }
}
