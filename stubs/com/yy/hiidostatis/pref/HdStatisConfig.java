// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.pref.HdStatisConfig): hands out the
// settings of an app key.
package com.yy.hiidostatis.pref;

import com.yy.hiidostatis.inner.AbstractConfig;

public class HdStatisConfig extends AbstractConfig {
    private HdStatisConfig(String appKey) {
        super(appKey);
    }

    public static AbstractConfig getConfig(String appKey) {
        return new HdStatisConfig(appKey);
    }
}
