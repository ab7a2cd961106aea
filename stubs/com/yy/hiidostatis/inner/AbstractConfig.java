// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.inner.AbstractConfig): the settings of
// one app key; analytics is not rebuilt, so it holds only the key.
package com.yy.hiidostatis.inner;

public abstract class AbstractConfig {
    private final String appKey;

    protected AbstractConfig(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "AbstractConfig{appKey=" + appKey + "}";
    }
}
