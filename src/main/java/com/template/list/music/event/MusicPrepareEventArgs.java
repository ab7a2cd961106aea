/*
 * Sly message reporting a prepare state as one of the four PREPARE_STATE_ constants; the value is
 * exposed twice, as mPrepareState and as state, and the two are always equal.
 */
package com.template.list.music.event;

import tv.athena.core.sly.SlyMessage;

public class MusicPrepareEventArgs implements SlyMessage {

    public final int mPrepareState;
    public final int state;
    public static final int PREPARE_STATE_NORMAL = 1;
    public static final int PREPARE_STATE_PREPARING = 2;
    public static final int PREPARE_STATE_PREPARED = 3;
    public static final int PREPARE_STATE_ERROR = 4;

    /**
     * There is no range check: any int is stored, so values outside 1 to 4 pass through.
     */
    public MusicPrepareEventArgs(int mPrepareState) {
        this.mPrepareState = mPrepareState;
        this.state = mPrepareState;
    }

}
