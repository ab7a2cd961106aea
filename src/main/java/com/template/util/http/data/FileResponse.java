package com.template.util.http.data;

/**
 * 文件系统回应封装
 *
 */
public class FileResponse<T> {

    /** Returns a successful response containing the parsed result. */
    public static <T> FileResponse<T> success(T result) {
        return new FileResponse<T>(result);
    }

    /** Returns a failed response containing the given exception. */
    public static <T> FileResponse<T> error(FileRequestException exception) {
        return new FileResponse<T>(exception);
    }

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Details of the error if this was a failed response, null otherwise. */
    public final FileRequestException exception;

    /** True if a further response may follow; the request is then not finished on delivery. */
    public boolean intermediate = false;

    /** Returns whether this response is considered successful. */
    public boolean isSuccess() {
        // Success depends only on exception being null. A success holding a null result still
        // counts as success.
        return exception == null;
    }

    /**
     * Responses start as final, not intermediate. Delivery finishes the request unless
     * intermediate is set.
     */
    public FileResponse(T result) {
        this.result = result;
        this.exception = null;
    }

    public FileResponse(FileRequestException e) {
        this.result = null;
        this.exception = e;
    }

}
