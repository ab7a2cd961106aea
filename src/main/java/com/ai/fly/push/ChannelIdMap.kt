/*
 * Maps push channel names to the integer platform codes sent in bind requests.
 */
package com.ai.fly.push

class ChannelIdMap : HashMap<String, Int>() {
    init {
        put("Xiaomi", 3)
        put("HUAWEI", 5)
        put("FCM", 6)
    }
}
