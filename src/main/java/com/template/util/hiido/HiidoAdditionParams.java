/*
 * Collects attribution and experiment values in a process-wide singleton and exposes them as a
 * flat string map for statistics reporting. Setters route through putAppsFlyerData into
 * mAppsFlyerMap and raise isNeedFlush when a value changes. getAdditionParams then serializes the
 * whole map as one JSON string under the "mdsr" key of mAdditionParamsMap and clears the flag. The
 * server country goes straight into mAdditionParamsMap under "country_set". Both maps are written
 * while holding the mAppsFlyerMap lock.
 */
package com.template.util.hiido;

import android.text.TextUtils;

import com.template.util.CommonUtils;
import com.template.util.log.MLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HiidoAdditionParams {

    /**
     * The holder defers creating the instance until getInstance first touches it, and JVM class
     * initialization ensures that creation happens once.
     */
    public static class SingletonHolder {
        public static final HiidoAdditionParams INSTANCE = new HiidoAdditionParams();
    }

    public interface Key {
        String KEY_MDSR = "mdsr";
        String KEY_COUNTRY_SET = "country_set";
        String AB_FLAG = "abflag";
        String AF_AD = "af_ad";
        String AF_STATUS         = "af_status";
        String AF_MEDIA_SOURCE   = "media_source";
        String AF_AGENCY         = "agency";
        String AF_CAMPAIGN       = "campaign";
    }


    /**
     * Values serialized into the "mdsr" JSON. The constructor seeds every key with an empty
     * string, so all keys appear in the JSON before any setter runs.
     */
    public final Map<String, Object> mAppsFlyerMap = new HashMap<>();
    public Map<String, String> mAdditionParamsMap = new HashMap<>();
    /**
     * Starts true so the first getAdditionParams call builds "mdsr" even when no setter has been
     * called.
     */
    public boolean isNeedFlush = true;

    public static final HiidoAdditionParams getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HiidoAdditionParams() {
        mAppsFlyerMap.put(Key.AF_STATUS, "");
        mAppsFlyerMap.put(Key.AF_MEDIA_SOURCE, "");
        mAppsFlyerMap.put(Key.AF_AGENCY, "");
        mAppsFlyerMap.put(Key.AF_CAMPAIGN, "");
        mAppsFlyerMap.put(Key.AB_FLAG, "");
        mAppsFlyerMap.put(Key.AF_AD, "");
        // The country is copied only when CommonUtils reports one; otherwise "country_set" stays
        // absent until setServerCountry is called.
        if (!CommonUtils.isServerCountryEmpty()) {
            setServerCountry(CommonUtils.getServerCountry());
        }
    }


    private void putAppsFlyerData(String key, Object value) {
        // Empty keys and null values are dropped, so a setter cannot clear an entry by passing
        // null.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        synchronized (mAppsFlyerMap) {
            // put returns the previous value, and the check compares references. Storing the same
            // object again leaves the flag as it was, while an equal but distinct string still
            // sets it.
            boolean isRepeated = (mAppsFlyerMap.put(key, value) == value);
            isNeedFlush = isNeedFlush || !isRepeated;
        }
    }

    /**
     * 需要序列化到json中的都放到mAppsFlyerMap，不能序列化的放到mAdditionParamsMap中，
     * 没有序列化的话，getAdditionParams获取的mdsr就是空的
     */
    public Map<String, String> getAdditionParams() {
        // Example: after setAppsflyerStatus("organic"), the next call rewrites "mdsr" as a JSON
        // object with af_status "organic" and the other five keys still empty. Calls with no
        // change in between return the map without rebuilding.
        if (isNeedFlush) {
            synchronized (mAppsFlyerMap) {
                JSONObject jsonObject = new JSONObject(mAppsFlyerMap);
                mAdditionParamsMap.put(Key.KEY_MDSR, jsonObject.toString());
                isNeedFlush = false;
            }
        }
        MLog.debug("HiidoAdditionParams", "Appsflyer value=" + mAdditionParamsMap.toString());
        // The live field is returned, not a copy, so later flushes and setServerCountry writes
        // show through to callers holding it.
        return mAdditionParamsMap;
    }

    public void setAppsflyerStatus(String status) {
        putAppsFlyerData(Key.AF_STATUS, status);
    }

    public void setAppsflyerMediaSource(String mediaSource) {
        putAppsFlyerData(Key.AF_MEDIA_SOURCE, mediaSource);
    }

    public void setAppsflyerAgency(String agency) {
        putAppsFlyerData(Key.AF_AGENCY, agency);
    }

    public void setAppsflyerCampaign(String campaign) {
        putAppsFlyerData(Key.AF_CAMPAIGN, campaign);
    }

    public void setAbflag(JSONArray abflag) {
        putAppsFlyerData(Key.AB_FLAG, abflag);
    }

    public void setAppsflyerAd(String ad) {
        putAppsFlyerData(Key.AF_AD, ad);
    }

    public void setServerCountry(String country) {
        if (TextUtils.isEmpty(country)) {
            return;
        }
        // Locks on mAppsFlyerMap so this write does not interleave with the "mdsr" rewrite in
        // getAdditionParams.
        synchronized (mAppsFlyerMap) {
            mAdditionParamsMap.put(Key.KEY_COUNTRY_SET, country);
        }
    }

}
