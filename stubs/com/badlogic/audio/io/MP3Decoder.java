// Stand-in for the audio-analysis library's MP3 reader (com.badlogic.audio.io.MP3Decoder), which no
// registry serves: decodes through JLayer and mixes the channels down to mono.
package com.badlogic.audio.io;

import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class MP3Decoder implements Decoder {
    private final Bitstream bitstream;
    private final javazoom.jl.decoder.Decoder decoder = new javazoom.jl.decoder.Decoder();
    private float[] frame = new float[0];
    private int framePosition;
    private boolean ended;

    public MP3Decoder(InputStream stream) {
        bitstream = new Bitstream(stream);
    }

    @Override
    public int readSamples(float[] samples) {
        int written = 0;
        while (written < samples.length) {
            if (framePosition == frame.length && !nextFrame()) {
                break;
            }
            int count = Math.min(samples.length - written, frame.length - framePosition);
            System.arraycopy(frame, framePosition, samples, written, count);
            framePosition += count;
            written += count;
        }
        return written;
    }

    private boolean nextFrame() {
        if (ended) {
            return false;
        }
        try {
            Header header = bitstream.readFrame();
            if (header == null) {
                ended = true;
                bitstream.close();
                return false;
            }
            SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
            bitstream.closeFrame();
            int channels = output.getChannelCount();
            short[] pcm = output.getBuffer();
            int length = output.getBufferLength() / channels;
            frame = new float[length];
            for (int i = 0; i < length; i++) {
                float sum = 0;
                for (int c = 0; c < channels; c++) {
                    sum += pcm[i * channels + c];
                }
                frame[i] = sum / channels / 32768f;
            }
            framePosition = 0;
            return true;
        } catch (Exception e) {
            throw new RuntimeException("mp3 decoding failed", e);
        }
    }
}
