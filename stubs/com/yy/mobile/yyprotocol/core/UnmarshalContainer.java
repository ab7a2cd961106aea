// Stand-in for the maker's protocol SDK class com.yy.mobile.yyprotocol.core.UnmarshalContainer (not
// served by any registry): reads back the collections and maps that MarshalContainer writes.
package com.yy.mobile.yyprotocol.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnmarshalContainer {

    public static void unmarshalMapUint32String(Unpack unpack, Map<Uint32, String> out) {
        long size = unpack.popUint32().longValue();
        for (long i = 0; i < size; i++) {
            Uint32 key = unpack.popUint32();
            out.put(key, unpack.popString());
        }
    }

    public static void unmarshalMapStringString(Unpack unpack, Map<String, String> out) {
        long size = unpack.popUint32().longValue();
        for (long i = 0; i < size; i++) {
            String key = unpack.popString();
            out.put(key, unpack.popString());
        }
    }

    public static void unmarshalColMapStringString(Unpack unpack, List<Map<String, String>> out) {
        long size = unpack.popUint32().longValue();
        for (long i = 0; i < size; i++) {
            Map<String, String> item = new HashMap<>();
            unmarshalMapStringString(unpack, item);
            out.add(item);
        }
    }
}
