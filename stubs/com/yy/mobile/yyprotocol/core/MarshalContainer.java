// Stand-in for the maker's protocol SDK class com.yy.mobile.yyprotocol.core.MarshalContainer (not
// served by any registry): writes a collection or map as its size (32 bits), then its items.
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.Map;

public class MarshalContainer {

    public static void marshalColUint32(Pack pack, Collection<Uint32> data) {
        pack.push(new Uint32(data.size()));
        for (Uint32 item : data) {
            pack.push(item);
        }
    }

    public static void marshalMapStringString(Pack pack, Map<String, String> data) {
        pack.push(new Uint32(data.size()));
        for (Map.Entry<String, String> entry : data.entrySet()) {
            pack.push(entry.getKey());
            pack.push(entry.getValue());
        }
    }
}
