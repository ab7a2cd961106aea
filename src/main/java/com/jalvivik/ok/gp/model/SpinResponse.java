/*
 * Holds the result of a response, filled in by chained setters that each return this. It also
 * answers three questions about that result: whether it succeeded, which ad entry is the offer
 * wall, and what "mhu" value its raw JSON carries.
 */
package com.jalvivik.ok.gp.model;

import com.jalvivik.ok.gp.utils.IntentHelper;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SpinResponse {
    private Set items;
    private JSONObject json;
    private String source;
    private String token;
    private String label;
    private String extra;
    private Map adMap;
    private int total;
    private int code;

    public SpinResponse() {

    }

    /**
     * Scans the ad map in its iteration order and returns the first IntentHelper whose width is 1,
     * the same width SpinReward treats as offer wall. Returns null when the map is null, empty or
     * holds no such entry.
     */
    public IntentHelper findOfferWall() {
        if (adMap != null && !adMap.isEmpty()) {
            Set<Map.Entry<String, IntentHelper>> set = adMap.entrySet();
            for (Map.Entry<String, IntentHelper> entry : set) {
                IntentHelper value = entry.getValue();
                if (value != null && value.getWidth() == 1)
                    return value;
            }
        }
        return null;
    }

    public SpinResponse setCode(int code) {
        this.code = code;
        return this;
    }


    public SpinResponse setAdMap(Map adMap) {
        this.adMap = adMap;
        return this;
    }

    public SpinResponse setItems(Set items) {
        this.items = items;
        return this;
    }

    public JSONObject getJson() {
        return json;
    }

    public SpinResponse setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public int getTotal() {
        return total;
    }

    public SpinResponse setSource(String source) {
        this.source = source;
        return this;
    }

    public Map getAdMap() {

        return adMap;
    }

    public SpinResponse setTotal(int total) {
        this.total = total;
        return this;
    }

    public SpinResponse setJson(JSONObject json) {
        this.json = json;
        return this;
    }

    public Set getItems() {
        return items;
    }

    public SpinResponse setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public SpinResponse setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getExtra() {
        return extra;
    }


    /**
     * Only code 1 counts as success, so an unset code, which defaults to 0, reads as a failure.
     */
    public boolean isSuccess() {
        return this.code == 1;
    }

    /**
     * Null when no JSON was set. With JSON but no "mhu" key, optString returns the library's empty
     * default rather than null.
     */
    public String getMhu() {
        if (this.json == null) {
            return null;
        }
        return this.json.optString("mhu");
    }
}
