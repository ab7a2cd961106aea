/*
 * Gson fills both integer fields from JSON keys of the same names, and a key left out keeps its
 * initializer.
 */
package app.export;

import com.google.gson.annotations.SerializedName;

public class EncodeConfig {
    @SerializedName(value = "crfForHighH264")
    public int crfForHighH264 = 18;

    @SerializedName(value = "softEncBitRateForHighH264")
    public int softEncBitRateForHighH264 = 2500;
}
