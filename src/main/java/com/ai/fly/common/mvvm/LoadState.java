package com.ai.fly.common.mvvm;

/**
 * The state of a load that a screen observes: status 0 done (reason may carry the result, such as
 * a downloaded file's path), 1 progress (a fraction from 0 to 1), 2 failed, 3 started.
 */
public class LoadState {
    public static final LoadState SUCCESS = new LoadState(0, null);
    public static final LoadState LOADING = new LoadState(3, null);
    public static final LoadState DELETING = new LoadState(3, null);
    public static final LoadState Loading = LOADING;
    public static final LoadState Start = LOADING;

    public final int status;
    private final String reason;
    public final float progress;
    public final Throwable error;
    /** What the load hands on besides, such as the local video edit's {consume time, retries left}. */
    public final Object extra;

    public LoadState(int status, String reason) {
        this(status, reason, 0f, null, null);
    }

    public LoadState(int status, String reason, float progress) {
        this(status, reason, progress, null, null);
    }

    private LoadState(int status, String reason, float progress, Throwable error, Object data) {
        this.status = status;
        this.reason = reason;
        this.progress = progress;
        this.error = error;
        this.extra = data;
    }

    /** A state with all its parts, such as the local video edit's download posts. */
    public static LoadState of(int status, String reason, float progress, Throwable error, Object extra) {
        return new LoadState(status, reason, progress, error, extra);
    }

    public static LoadState success(String reason) {
        return new LoadState(0, reason);
    }

    public static LoadState progress(float progress) {
        return new LoadState(1, null, progress);
    }

    public static LoadState error(String reason) {
        return new LoadState(2, reason);
    }

    public static LoadState fail(Throwable error) {
        return new LoadState(2, error == null ? null : error.getMessage(), 0f, error, null);
    }

    public static LoadState Success(String reason, Object data) {
        return new LoadState(0, reason, 0f, null, data);
    }

    public static LoadState Failure(String reason) {
        return error(reason);
    }

    public static LoadState Finish(String reason) {
        return success(reason);
    }

    public static LoadState Progress(float progress) {
        return progress(progress);
    }

    public static LoadState Error(Throwable error) {
        return fail(error);
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return status;
    }

    /** The file a finished download wrote. */
    public String getPath() {
        return reason;
    }

    public int getState() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public float getProgress() {
        return progress;
    }

    public Throwable getError() {
        return error;
    }

    public Object getData() {
        return extra;
    }

    /** The reason, or else the error's message. */
    public String getMessage() {
        return reason != null ? reason : error == null ? null : error.getMessage();
    }
}
