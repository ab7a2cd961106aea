/*
 * Sly message reporting a failed item request: the error text plus an int type id, like the one
 * the success event carries. The constructor takes typeId first, then error.
 */
package com.template.list.music.event;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs implements SlyMessage {
    private final String mError;
    private final int mTypeId;

    public IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs(int typeId, String error) {
        this.mError = error;
        this.mTypeId = typeId;
    }

    public String getError() {
        return this.mError;
    }

    public int getTypeId() {
        return this.mTypeId;
    }
}
