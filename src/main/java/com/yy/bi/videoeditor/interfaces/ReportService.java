package com.yy.bi.videoeditor.interfaces;

/**
 * Reports the editor's failures to the host.
 */
public interface ReportService {

    void reportException(Throwable e);
}
