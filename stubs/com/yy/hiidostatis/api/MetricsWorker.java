// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.api.MetricsWorker): the worker that
// would send return-code metrics; analytics is not rebuilt, so it accepts them and keeps nothing.
package com.yy.hiidostatis.api;

import android.content.Context;

import com.yy.hiidostatis.defs.controller.HttpSendController;

public class MetricsWorker {
    public MetricsWorker(Context context, int appId, HttpSendController sendController, int expire,
                         String appKey, String ver, String sdkVer, int type) {
    }

    public void reportCount(int scode, String uri, String countName, long count) {
    }

    public void reportCount(int scode, String uri, String countName, long count, int times) {
    }

    public void reportReturnCode(int scode, String uri, long timeConsumption, String code) {
    }
}
