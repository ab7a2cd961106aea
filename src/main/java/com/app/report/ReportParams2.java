/*
 * One shared parameter set: params starts with six attribution keys set to empty strings, and
 * extras gets the country code once it is known.
 */
package com.app.report;

import android.text.TextUtils;

import app.util3.CountryUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportParams2 {


    public interface Listener {
    }


    public final Map<String, Object> params = new HashMap<>();
    public Map<String,String> extras = new HashMap<>();

    public ReportParams2() {
        params.put("af_status", "");
        params.put("media_source", "");
        params.put("agency", "");
        params.put("campaign", "");
        params.put("abflag", "");
        params.put("af_ad", "");

        if (!CountryUtils.isCountryUnknown()){
            setCountry(CountryUtils.getCountryCode());
        }
    }



    /**
     * Holder is initialised on first use, so the instance is built on the first getInstance call.
     */
    public final static ReportParams2 getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public final static ReportParams2 INSTANCE = new ReportParams2();

        public static ReportParams2 getInstance(){
            return INSTANCE;
        }
    }

    public void setCountry(String countryCode){
        if(TextUtils.isEmpty(countryCode)){
            return;
        }
        // Locks the params map even though extras is written, so other writers of extras need the
        // same lock.
        synchronized (params){
            extras.put("country_set", countryCode);
        }
    }


}
