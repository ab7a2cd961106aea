/*
 * Immutable PCM point on a track timeline: time is the key that MusicBeatConfig searches on,
 * followed by a strength and two ratios that Gson reads from snake_case JSON names.
 */
package com.template.list.music.repo;

import com.google.gson.annotations.SerializedName;
import com.template.util.DontProguardClass;

@DontProguardClass
public class PcmInfo {

    public final int time;
    public final float strength;

    @SerializedName("strength_ratio")
    public final float strengthRatio;

    @SerializedName("smooth_strength_ratio")
    public final float smoothStrengthRatio;

    public PcmInfo(int time, float strength, float strengthRatio, float smoothStrengthRatio) {
        this.time = time;
        this.strength = strength;
        this.strengthRatio = strengthRatio;
        this.smoothStrengthRatio = smoothStrengthRatio;
    }
}
