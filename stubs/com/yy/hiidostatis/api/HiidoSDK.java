// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.api.HiidoSDK): analytics is not
// rebuilt; it hands out statistics APIs that accept and keep nothing.
package com.yy.hiidostatis.api;

import android.content.Context;

import com.yy.hiidostatis.defs.listener.ActAdditionListener;
import com.yy.hiidostatis.defs.obj.Property;

import com.yy.hiidostatis.defs.StatisAPI;

public class HiidoSDK {
    private static final HiidoSDK instance = new HiidoSDK();

    public static HiidoSDK instance() {
        return instance;
    }

    public StatisAPI createNewStatisApi() {
        return new StatisAPI();
    }

    public void addActAdditionListener(ActAdditionListener listener) {
    }

    public void reportTimesEvent(long uid, String eventId, String label) {
    }

    public void reportTimesEvent(long uid, String eventId, String label, Property property) {
    }

    public void reportStatisticContent(String act, StatisContent content) {
    }

    public void reportCount(int scode, String uri, String countName, long count) {
    }

    public void reportReturnCode(int scode, String uri, long timeConsumption, String code) {
    }

    /**
     * The SDK's device MAC; Android hands apps none, and no record is sent, so it is empty.
     */
    public String getMac(Context context) {
        return "";
    }
}
