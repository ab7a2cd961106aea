package com.template.list.music.repo;

import com.template.util.DontProguardClass;

/**
 * The server's answer to a favourite or unfavourite request: the action that was applied and the
 * music it was applied to.
 */
@DontProguardClass
public class CollectResult {
    public boolean action;
    public long musicId;

    public boolean getAction() {
        return action;
    }

    public long getMusicId() {
        return musicId;
    }
}
