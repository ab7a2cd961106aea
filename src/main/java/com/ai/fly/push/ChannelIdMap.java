package com.ai.fly.push;

import java.util.HashMap;

/**
 * This class maps the push sdk name to the custom channel id.
 *
 */
public final class ChannelIdMap extends HashMap<String, Integer> {
    /**
     * Keys are matched case-sensitively, and get returns null for an unknown SDK name.
     */
    public ChannelIdMap() {
        put("FCM", 6);
        put("Xiaomi", 3);
        put("HUAWEI", 5);
    }
}
