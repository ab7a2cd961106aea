// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.api.StatisContent): the fields of one
// statistics record, kept in order so the record can be logged.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void put(String key, int value) {
        fields.put(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
