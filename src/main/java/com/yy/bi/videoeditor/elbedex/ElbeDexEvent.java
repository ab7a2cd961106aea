package com.yy.bi.videoeditor.elbedex;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A state event sent to the recording effect, as the JSON that its filter config carries.
 */
public class ElbeDexEvent {
    public static final int STATE_EFFECT_APPLIED = 0;
    public static final int STATE_RECORD_START = 1;
    public static final int STATE_RECORD_FINISH = 2;

    public final int state;

    public ElbeDexEvent(int state) {
        this.state = state;
    }

    public String json() {
        try {
            return new JSONObject().put("state", state).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
