/*
 * Gson-mapped encoder settings. When a key is absent from the JSON, the field keeps the
 * constructor default of 18 or 2500.
 */
package app.preview.config;

import com.google.gson.annotations.SerializedName;

public class EncodingConfig {

        @SerializedName("crfForHighH264")
        public int crf;
        @SerializedName("softEncBitRateForHighH264")
        public int softEncBitRate;


    public EncodingConfig() {
            this.crf = 18;
            this.softEncBitRate = 2500;
        }
    }
