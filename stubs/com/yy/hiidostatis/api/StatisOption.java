// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.api.StatisOption): the options a
// statistics API is set up with; analytics is not rebuilt, so they are accepted and kept nowhere.
package com.yy.hiidostatis.api;

public class StatisOption {
    public void setAppkey(String appkey) {
    }

    public void setAppId(String appId) {
    }

    public void setFrom(String from) {
    }

    public void setVer(String ver) {
    }
}
