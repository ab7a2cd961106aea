// Stand-in for the audio-analysis library's FFT (com.badlogic.audio.analysis.FFT), which no registry
// serves: a radix-2 transform giving the magnitude of each frequency bin.
package com.badlogic.audio.analysis;

public class FFT {
    private final int timeSize;
    private final float sampleRate;
    private final float[] spectrum;

    public FFT(int timeSize, float sampleRate) {
        if (Integer.bitCount(timeSize) != 1) {
            throw new IllegalArgumentException("timeSize must be a power of two: " + timeSize);
        }
        this.timeSize = timeSize;
        this.sampleRate = sampleRate;
        this.spectrum = new float[timeSize / 2 + 1];
    }

    /**
     * The buffer's length is never checked against timeSize, so a shorter one throws here; the
     * library's forward reports the wrong length and leaves the spectrum unchanged.
     */
    public void forward(float[] samples) {
        float[] re = samples.clone();
        float[] im = new float[timeSize];
        for (int i = 1, j = 0; i < timeSize; i++) {
            int bit = timeSize >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                float t = re[i];
                re[i] = re[j];
                re[j] = t;
            }
        }
        for (int len = 2; len <= timeSize; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int start = 0; start < timeSize; start += len) {
                for (int k = 0; k < len / 2; k++) {
                    float wr = (float) Math.cos(angle * k);
                    float wi = (float) Math.sin(angle * k);
                    int a = start + k;
                    int b = a + len / 2;
                    float xr = re[b] * wr - im[b] * wi;
                    float xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
        for (int i = 0; i < spectrum.length; i++) {
            spectrum[i] = (float) Math.sqrt(re[i] * re[i] + im[i] * im[i]);
        }
    }

    public float[] getSpectrum() {
        return spectrum;
    }

    /**
     * The bin that holds the given frequency in Hz, kept within the spectrum.
     */
    public int freqToIndex(float freq) {
        int index = Math.round(freq / (sampleRate / timeSize));
        return Math.max(0, Math.min(spectrum.length - 1, index));
    }
}
