/*
 * Holds one stored push token with its type, receive time and uploaded flag, and converts it to
 * and from JSON text. toJson writes one token as a single-element array, and fromJson reads such
 * arrays back into a list. Two instances are equal only when both have the same non-empty token
 * string, and hashCode uses the same field.
 */
package com.yy.pushsvc.services.report.token;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TokenInfo {
    private String type;
    private String token;
    private long timeMills;
    private boolean hasUploaded;

    /**
     * Missing fields default to empty strings, false or 0. A parse failure stops the loop but
     * returns the tokens read so far, so bad input yields a partial or empty list instead of an
     * exception.
     */
    static public List<TokenInfo> fromJson(String json) {
        List<TokenInfo> tokenInfoList = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                TokenInfo tokenInfo = new TokenInfo();
                tokenInfo.setType(obj.optString("type", ""));
                tokenInfo.setToken(obj.optString("token", ""));
                tokenInfo.setHasUploaded(obj.optBoolean("hasUploaded", false));
                tokenInfo.setTimeMills(obj.optLong("timeMills", 0));
                tokenInfoList.add(tokenInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tokenInfoList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        TokenInfo token = (TokenInfo)obj;
        // An empty or null token makes an instance equal only to itself, through the identity
        // check above, so such entries never match each other.
        if (!TextUtils.isEmpty(this.token) && !TextUtils.isEmpty(token.token)) {
            return this.token.equals(token.token);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: instances that are equal share a non-empty token, so they share this
        // hash.
        return token == null ? 0 : token.hashCode();
    }

    public long getTimeMills() {
        return timeMills;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public boolean isHasUploaded() {
        return hasUploaded;
    }

    public void setHasUploaded(boolean hasUploaded) {
        this.hasUploaded = hasUploaded;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Wraps the object in an array so the result can be passed straight back to fromJson, giving a
     * one-element list.
     */
    public String toJson() {
        try {
            JSONArray arr = new JSONArray();
            JSONObject obj = new JSONObject();
            arr.put(obj);
            // The string concatenation turns a null field into the text "null" instead of omitting
            // it.
            obj.putOpt("type", ""+type);
            obj.put("token",""+token);
            obj.put("hasUploaded", hasUploaded);
            obj.put("timeMills", timeMills);
            return arr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
