/*
 * SlyMessage carrying one boolean show flag, set at construction and read back through getShow.
 */
package com.bi.minivideo.main.events;

import tv.athena.core.sly.SlyMessage;

public final class RecordDialogsShow_EventArgs implements SlyMessage{
    private final boolean  mShow;
    public RecordDialogsShow_EventArgs (boolean mShow){
        this.mShow = mShow;
    }

    public boolean getShow() {
        return mShow;
    }
}
