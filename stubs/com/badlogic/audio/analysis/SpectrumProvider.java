// Stand-in for the audio-analysis library's spectrum reader (com.badlogic.audio.analysis.SpectrumProvider),
// which no registry serves: cuts a decoder's samples into overlapping windows and transforms each one.
package com.badlogic.audio.analysis;

import com.badlogic.audio.io.Decoder;

import java.util.Arrays;

public class SpectrumProvider {
    private static final float SAMPLE_RATE = 44100;

    private final Decoder decoder;
    private final int hopSize;
    private final float[] window;
    private final float[] samples;
    private final float[] nextSamples;
    private final float[] hamming;
    private final FFT fft;
    private int sampleOffset;

    public SpectrumProvider(Decoder decoder, int sampleWindowSize, int hopSize, boolean useHamming) {
        if (hopSize <= 0 || hopSize > sampleWindowSize) {
            throw new IllegalArgumentException("hop size must be in 1.." + sampleWindowSize);
        }
        this.decoder = decoder;
        this.hopSize = hopSize;
        this.window = new float[sampleWindowSize];
        this.samples = new float[sampleWindowSize];
        this.nextSamples = new float[sampleWindowSize];
        this.fft = new FFT(sampleWindowSize, SAMPLE_RATE);
        this.hamming = new float[sampleWindowSize];
        for (int i = 0; i < sampleWindowSize; i++) {
            hamming[i] = useHamming ? (float) (0.54 - 0.46 * Math.cos(2 * Math.PI * i / (sampleWindowSize - 1))) : 1f;
        }
        fill(samples);
        fill(nextSamples);
    }

    /**
     * Reads a whole window, silence after the end of the audio; false when nothing was left.
     */
    private boolean fill(float[] buffer) {
        int read = decoder.readSamples(buffer);
        Arrays.fill(buffer, read, buffer.length, 0f);
        return read > 0;
    }

    /**
     * The spectrum of the next window, hopSize samples on from the last one; null once the audio
     * has run out.
     */
    public float[] nextSpectrum() {
        if (sampleOffset >= samples.length) {
            System.arraycopy(nextSamples, 0, samples, 0, nextSamples.length);
            if (!fill(nextSamples)) {
                return null;
            }
            sampleOffset -= samples.length;
        }
        int fromCurrent = samples.length - sampleOffset;
        System.arraycopy(samples, sampleOffset, window, 0, fromCurrent);
        System.arraycopy(nextSamples, 0, window, fromCurrent, sampleOffset);
        for (int i = 0; i < window.length; i++) {
            window[i] *= hamming[i];
        }
        sampleOffset += hopSize;
        fft.forward(window);
        return fft.getSpectrum().clone();
    }

    public FFT getFFT() {
        return fft;
    }
}
