// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.defs.listener.ActAdditionListener):
// gives extra fields for one kind of record; analytics is not rebuilt, so none is asked for.
package com.yy.hiidostatis.defs.listener;

import com.yy.hiidostatis.defs.obj.Act;

import java.util.Map;

public interface ActAdditionListener {
    Act getAct();

    Map<String, String> getAdditionMap();
}
