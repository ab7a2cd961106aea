package com.ai.fly.video.bean;

/**
 * The answer to liking (isFavor) or unliking a moment: status 0 done, 1 failed.
 */
public class FavorResult {
    public final long momId;
    public final boolean isFavor;
    public final int status;

    public FavorResult(long momId, boolean isFavor, int status) {
        this.momId = momId;
        this.isFavor = isFavor;
        this.status = status;
    }

    public long getMomId() {
        return momId;
    }

    public boolean isFavor() {
        return isFavor;
    }

    public int getStatus() {
        return status;
    }
}
