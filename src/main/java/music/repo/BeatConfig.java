/*
 * Holds the beat and PCM sample lists parsed from a beat config; both final references are stored
 * as passed.
 */
package music.repo;

import app.util3.Keep2;

import java.util.List;

/**
 * 音乐 beat 配置载体。
 */
@Keep2
public class BeatConfig {
    public final List<BeatInfo> beats;
    public final List<PcmInfo> pcmSamples;

    public BeatConfig(List<BeatInfo> beats, List<PcmInfo> pcmSamples) {
        this.beats = beats;
        this.pcmSamples = pcmSamples;
    }
}
