/*
 * Contract for collecting push tokens, starting up, and re-triggering their upload.
 */
package com.yy.pushsvc.services.report.token;

public interface IReportThirdToken {

    void addToken(String pushType, String token);

    void init();

    void retryUpload();
}
