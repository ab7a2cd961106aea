package com.yy.bi.videoeditor.interfaces;

/**
 * Reports the editor's failures to the host.
 */
public interface ReportService {

    void reportException(Throwable e);

    /** reportException, under the name that the image handler gives it. */
    default void reportError(Throwable e) {
        reportException(e);
    }
}
