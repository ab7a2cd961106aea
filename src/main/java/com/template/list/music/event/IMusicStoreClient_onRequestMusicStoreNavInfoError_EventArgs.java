/*
 * Sly message carrying only the error text of a failed nav-info request; the text comes back
 * unchanged, null included.
 */
package com.template.list.music.event;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_onRequestMusicStoreNavInfoError_EventArgs implements SlyMessage {
    private final String mError;

    public IMusicStoreClient_onRequestMusicStoreNavInfoError_EventArgs(String error) {
        this.mError = error;
    }

    public String getError() {
        return this.mError;
    }
}
