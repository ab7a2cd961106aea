// Stand-in for the ycloud video engine's player filter session, the named form of the session that
// l0 stands for: the engine is not rebuilt, so it keeps the filters' configs and renders none.
package com.ycloud.gpuimagefilter.filter;

import java.util.Map;

public class PlayerFilterSession extends l0 {

    public String getFilterConfig() {
        return l();
    }

    /** The sticker filters' configs, as the session holds them. */
    public String getStickerConfig() {
        return String.valueOf(configs);
    }

    public int addFilter(int type, String extra) {
        return a(type, extra);
    }

    public void updateFilterParams(int filterId, Map<Integer, Object> params) {
        C(filterId, params);
    }

    public void updateFilterConf(int filterId, Map<Integer, Object> params) {
        C(filterId, params);
    }

    public void removeAllFilters() {
        configs.clear();
    }

    public void applyFilterConfig(String config) {
        e(config);
    }
}
