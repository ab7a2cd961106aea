/*
 * Sly message carrying only the error text of a failed search request; unlike the item-error
 * event, it has no type id.
 */
package com.template.list.music.event;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_onRequestMusicStoreSearchInfoError_EventArgs implements SlyMessage {
    private final String mError;

    public IMusicStoreClient_onRequestMusicStoreSearchInfoError_EventArgs(String error) {
        this.mError = error;
    }

    public String getError() {
        return this.mError;
    }
}
