/*
 * Sly message carrying one boolean set at construction. getIsRefressh, isRefresh, isLocal and
 * isRefreshing all return that flag, so whichever name a receiver calls, true in gives true out.
 */
package com.template.list.music.event;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_refreshMuiscInfoState_EventArgs implements SlyMessage {
    private final boolean mIsRefressh;

    public IMusicStoreClient_refreshMuiscInfoState_EventArgs(boolean isRefresh) {
        this.mIsRefressh = isRefresh;
    }

    public boolean getIsRefressh() {
        return this.mIsRefressh;
    }

    public boolean isRefresh() {
        return getIsRefressh();
    }

    public boolean isLocal() {
        return getIsRefressh();
    }

    public boolean isRefreshing() {
        return getIsRefressh();
    }
}
