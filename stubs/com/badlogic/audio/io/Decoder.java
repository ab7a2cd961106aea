// Stand-in for the audio-analysis library's sample source (com.badlogic.audio.io.Decoder), which no
// registry serves: hands out mono samples in [-1, 1].
package com.badlogic.audio.io;

public interface Decoder {
    /**
     * Fills samples from the start and returns how many were written; 0 once the audio has ended.
     */
    int readSamples(float[] samples);
}
