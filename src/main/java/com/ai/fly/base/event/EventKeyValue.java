/*
 * Plain event payload holding one public, mutable key string and its value string.
 */
package com.ai.fly.base.event;

public class EventKeyValue {
    public String key;
    public String value;

    public EventKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
