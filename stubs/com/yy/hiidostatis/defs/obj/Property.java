// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.defs.obj.Property): the named values of
// one event, kept so the event can be logged.
package com.yy.hiidostatis.defs.obj;

import java.util.LinkedHashMap;
import java.util.Map;

public class Property {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
