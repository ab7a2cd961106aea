/*
 * Element type for pcmList entries; strengthRatio is read from the JSON key strength_ratio.
 */
package music.repo;

import com.google.gson.annotations.SerializedName;

import app.util3.Keep2;

@Keep2
public class PcmInfo {
    @SerializedName("strength_ratio")
    public float strengthRatio;
}
