/*
 * Event payload holding a single public, mutable name string.
 */
package com.ai.fly.base.event;

public class EventName {
    public String name;

    public EventName(String name) {
        this.name = name;
    }
}
