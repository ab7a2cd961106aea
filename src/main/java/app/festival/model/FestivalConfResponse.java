/*
 * Gson maps the server's festival answer onto this bean, with the festival list arriving under the
 * JSON key "data".
 */
package app.festival.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of FestivalApi.fetchFeastAlarmConf: a positive code is a success.
 */
public class FestivalConfResponse {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    /**
     * Stays null when the answer has no "data" field.
     */
    @SerializedName("data")
    private List<Festival> festivals;

    public List<Festival> getFestivals() {
        return festivals;
    }

    public void setFestivals(List<Festival> festivals) {
        this.festivals = festivals;
    }
}
