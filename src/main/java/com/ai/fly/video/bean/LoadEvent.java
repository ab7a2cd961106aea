/*
 * A load-state value that can only be made through its factories and never changes afterwards.
 * loading gives state 0 and ofEnd gives state 1. ofMessage and ofError both give state 2.
 */
package com.ai.fly.video.bean;

/**
 * The state of loading a page of moments: 0 in flight, 1 loaded (noMoreData when the list has
 * ended), 2 failed with a message.
 */
public class LoadEvent {
    private final int state;
    private final boolean noMoreData;
    /**
     * Null while loading and once loaded, and also for an error whose Throwable was null or
     * carried no message.
     */
    private final String message;

    private LoadEvent(int state, boolean noMoreData, String message) {
        this.state = state;
        this.noMoreData = noMoreData;
        this.message = message;
    }

    public static LoadEvent loading() {
        return new LoadEvent(0, false, null);
    }

    public static LoadEvent ofEnd(boolean noMoreData) {
        return new LoadEvent(1, noMoreData, null);
    }

    public static LoadEvent ofMessage(String message) {
        return new LoadEvent(2, false, message);
    }

    public static LoadEvent ofError(Throwable error) {
        // A null Throwable still gives a failed state, only without a message.
        return new LoadEvent(2, false, error == null ? null : error.getMessage());
    }

    public int getState() {
        return state;
    }

    /**
     * Answers the same state as getState.
     */
    public int getStatus() {
        return state;
    }

    public boolean getNoMoreData() {
        return noMoreData;
    }

    public String getMessage() {
        return message;
    }
}
