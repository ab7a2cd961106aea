/*
 * Carries one state of a batch download to its callback. It holds a status, a progress value, the
 * lists of per-file successes and failures, and an error. DownloadManager treats status 0 as
 * loading, 1 as success and any other value as failure. progress is the only field that can change
 * after construction.
 */
package com.dralavo.storage.downloader;

import java.util.List;

public class BatchResult {
    public final List<RequestResult> successList;
    public final List<RequestResult> failureList;
    public final int status;

    public float progress;
    public final Throwable error;

    /**
     * Failure form: both lists stay null, so receivers must check them before use.
     */
    public BatchResult(int status, int total, float progress, Throwable error) {
        this(status, total, progress, null, null, error);
    }

    /**
     * This form always leaves error null.
     */
    public BatchResult(int status, int total, float progress, List<RequestResult> successList, List<RequestResult> failureList) {
        this.progress = progress;
        this.successList = successList;
        this.failureList = failureList;
        this.status = status;
        this.error = null;
    }

    public BatchResult(int status, int total, float progress, List<RequestResult> successList, List<RequestResult> failureList, Throwable error) {
        this.progress = progress;
        this.successList = successList;
        this.failureList = failureList;
        this.status = status;
        this.error = error;
    }
}
