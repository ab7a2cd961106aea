/*
 * Keeps third-party push tokens in memory keyed by type and persists them as one JSON array under
 * "token" in the "third_token" preferences. init merges the stored array once; addToken records
 * new or changed tokens as not uploaded with a fresh timestamp. setTokenState and
 * updateAllTokenState change upload flags, and checkTokenExpired resets every flag and timestamp
 * once any token is older than the configured interval. Each mutation rewrites the whole map
 * synchronously.
 */
package com.yy.pushsvc.manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.yy.pushsvc.YYPushManager;
import com.yy.pushsvc.core.AppInfo;
import com.yy.pushsvc.core.log.PushLog;
import com.yy.pushsvc.services.report.token.TokenInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单例
 */
public enum ReportTokenRequestManager {
    INSTANCE; // 单例模式.
    /**
     * Map key is the token type, so each type holds one token.
     */
    private Map<String, TokenInfo> tokens = new ConcurrentHashMap<String, TokenInfo>();
    private static final String TAG="ReportTokenRequestManager";
    /**
     * Guards init so the stored array is merged only once.
     */
    public AtomicBoolean hasInitTokens = new AtomicBoolean(false);
    /**
     * Built when the enum is first used, so YYPushManager must already have a context by then.
     */
    public SharedPreferences sharedPreferences = YYPushManager.getInstance().getContext().getSharedPreferences("third_token", Context.MODE_PRIVATE);

    /**
     * Each entry becomes an object with type, token, hasUploaded and timeMills; type and token are
     * concatenated with "", so null is written as "null". On an exception the result is "", which
     * fromJson reads as an empty map.
     */
    private String toJson(Map<String, TokenInfo> tokens){
        try {
            JSONArray jsonArray = new JSONArray();
            for (TokenInfo tokenInfo : tokens.values()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("type",""+tokenInfo.getType());
                jsonObject.put("token",""+tokenInfo.getToken());
                jsonObject.put("hasUploaded",tokenInfo.isHasUploaded());
                jsonObject.put("timeMills",tokenInfo.getTimeMills());
                jsonArray.put(jsonObject);
            }
            return jsonArray.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Missing fields get defaults and entries are keyed by type, so a repeated type keeps the last
     * one. Unparsable input, including the "" default, gives an empty map; a bad element mid-array
     * stops parsing but keeps earlier entries.
     */
    public static Map<String,TokenInfo> fromJson(String jsonString){
        Map<String,TokenInfo> deviceInfoMap=new ConcurrentHashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                TokenInfo tokenInfo = new TokenInfo();
                tokenInfo.setType(jsonObject.optString("type",""));
                tokenInfo.setToken(jsonObject.optString("token",""));
                tokenInfo.setHasUploaded(jsonObject.optBoolean("hasUploaded",false));
                tokenInfo.setTimeMills(jsonObject.optLong("timeMills",0));
                deviceInfoMap.put(jsonObject.optString("type",""),tokenInfo);
            }
        }catch (Exception e){

        }
        return deviceInfoMap;
    }

    /**
     * Re-adding an identical token changes nothing, not even its timestamp; a different token
     * mutates the existing entry, clears its upload flag and saves. Example: "a" then "b" for one
     * type saves once per call, while "b" again saves nothing.
     */
    public void addToken(@NonNull String type, @NonNull String token) {
        boolean hasChanged = false;
        if (tokens.containsKey(type)) {
            TokenInfo tokenInfo = tokens.get(type );
            String oldToken = tokenInfo.getToken();
            if (!token.equals(oldToken)) {
                tokenInfo.setToken(token);
                tokenInfo.setTimeMills(System.currentTimeMillis());
                tokenInfo.setHasUploaded(false);
                tokens.put(type, tokenInfo);
                hasChanged = true;
                PushLog.inst().log(TAG, "change token:" + type + "," + token + "," + oldToken);
            }
        } else {
            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.setToken(token);
            tokenInfo.setType(type);
            tokenInfo.setTimeMills(System.currentTimeMillis());
            tokenInfo.setHasUploaded(false);
            tokens.put(type, tokenInfo);
            hasChanged = true;
            PushLog.inst().log(TAG, "new token:" + type + "," + token);
        }

        if (hasChanged) {
            PushLog.inst().log(TAG, "save tokens:" + tokens.size());
            save(tokens);
        }
    }
    private boolean hasTokenExpired(){
        // Timestamps come from System.currentTimeMillis, so the interval is taken in milliseconds:
        // a token stamped at 1,000,000 with interval 86,400,000 expires once now passes
        // 87,400,000.
        long reportInterval=AppInfo.instance().getOptConfig().reportThirdTokenOption.getReportInterval();
        for (Map.Entry<String,TokenInfo> entry : tokens.entrySet()){
            if (System.currentTimeMillis()>(entry.getValue().getTimeMills()+reportInterval)){
                return true;
            }
        }
        // An empty map never counts as expired.
        return false;
    }
    /**
     * One expired token is enough to reset every entry, so all types are marked for upload
     * together.
     */
    public void checkTokenExpired(){
         if (hasTokenExpired()){
             PushLog.inst().log(TAG,"checkTokenExpired,true");
             for (Map.Entry<String,TokenInfo> entry : tokens.entrySet()){
                 entry.getValue().setHasUploaded(false);
                 entry.getValue().setTimeMills(System.currentTimeMillis());
                 }
             save(tokens);
         }else {
             PushLog.inst().log(TAG,"checkTokenExpired,false");
         }
    }
    private Map<String, TokenInfo> read() {
        Map<String,TokenInfo> tokenInfo = new HashMap<>();
        try {
            // Absent preference yields "", which parses to an empty map.
            String jsonString = sharedPreferences.getString("token", "");
            tokenInfo.putAll(fromJson(jsonString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tokenInfo;
    }
    private void save(Map<String, TokenInfo> tokenInfo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String jsonInfo=toJson(tokenInfo);
        editor.putString("token", jsonInfo);
        // commit writes on the calling thread; its result is only logged.
        boolean hasWrote = editor.commit();
        PushLog.inst().log(TAG, "[save] hasWrote:" + hasWrote);
    }
    /**
     * Returns the live map, so direct changes are persisted only by a later save.
     */
    public Map<String, TokenInfo> getTokens() {
        return tokens;
    }
    public void init() {
        if (!hasInitTokens.get()){
            // putAll lets stored entries replace in-memory ones of the same type added before
            // init.
            tokens.putAll(read());
            PushLog.inst().log(TAG, "read tokens:" + tokens.size());
            hasInitTokens.set(true);
        }

    }
    public boolean isEnableOptimize(){
        return AppInfo.instance().getOptConfig().reportThirdTokenOption.isEnableOptimize();
    }
    /**
     * An unknown type is ignored and nothing is saved.
     */
    public void setTokenState(String type, Boolean hasUploaded) {
        TokenInfo tokenInfo=tokens.get(type);
        if (null!=tokenInfo) {
            tokenInfo.setHasUploaded(hasUploaded);
            save(tokens);
        }
    }

    public void updateAllTokenState(Boolean hasUploaded) {
        for (Map.Entry<String,TokenInfo> tokenInfo : tokens.entrySet()){
            tokenInfo.getValue().setHasUploaded(hasUploaded);
        }
        // Saves even when the map is empty, storing "[]".
        save(tokens);
    }

}
