/*
 * A SlyMessage that reports the outcome of a favourite add, batch add or cancel for one music id,
 * with a result code and message.
 */
package com.template.list.music.ui;

import tv.athena.core.sly.SlyMessage;

public class MusicFavoriteEventArgs implements SlyMessage {
    public static final int ADD_FAVORITE_EVENT = 0;
    public static final int BATCH_ADD_FAVORITE_EVENT = 2;
    public static final int CANCEL_FAVORITE_EVENT = 1;
    /**
     * The CODE_* values reuse 0 and 1 from the *_EVENT values, so CANCEL_FAVORITE_EVENT and
     * CODE_FAILURE are both 1; the field a value sits in sets its meaning.
     */
    public static final int CODE_FAILURE = 1;
    public static final int CODE_SUCCESS = 0;
    public final int eventType;
    public final int code;
    public final String message;
    public final long musicId;
    /** The event type and code as the store's lists read them. */
    public final int action;
    public final int flag;

    public MusicFavoriteEventArgs(int eventType, long musicId, int code, String message) {
        this.eventType = eventType;
        this.musicId = musicId;
        this.code = code;
        this.message = message;
        this.action = eventType;
        this.flag = code;
    }
}
