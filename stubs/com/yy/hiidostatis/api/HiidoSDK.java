// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.api.HiidoSDK): analytics is not
// rebuilt; it hands out statistics APIs that accept and keep nothing.
package com.yy.hiidostatis.api;

import com.yy.hiidostatis.defs.StatisAPI;

public class HiidoSDK {
    private static final HiidoSDK instance = new HiidoSDK();

    public static HiidoSDK instance() {
        return instance;
    }

    public StatisAPI createNewStatisApi() {
        return new StatisAPI();
    }
}
