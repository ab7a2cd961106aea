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

    /** An alarm about an editor step that failed for a material. */
    default void reportError(String step, String materialName, String error) {
        report(step, materialName, error);
    }

    default void report(String step, String materialName, String error) {
        reportException(new Exception(step + " " + materialName + ": " + error));
    }
}
