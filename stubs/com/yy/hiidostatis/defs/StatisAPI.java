// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.defs.StatisAPI): analytics is not
// rebuilt, so every event it is given is accepted and kept nowhere.
package com.yy.hiidostatis.defs;

import android.content.Context;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.obj.Property;

public class StatisAPI {
    public void init(Context context, StatisOption option) {
    }

    public void reportDo(long uid) {
    }

    public void reportSuccess(long uid, String eventId, String code, long duration, String extra) {
    }

    public void reportFailure(long uid, String eventId, String code, String failCode, String reason,
                              String extra) {
    }

    public void reportStatisticContent(String act, StatisContent content, boolean needHeader,
                                       boolean needBasic) {
    }

    public void reportTimesEvent(long uid, String eventId, String label, Property property) {
    }

    public void reportCustomContent(long extra, String sid, String content) {
    }
}
