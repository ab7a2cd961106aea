package com.template.util.share;

import com.template.util.http.HttpResult;

/**
 * Adds nothing to HttpResult; network result types such as ReportVideoResult extend it.
 */
public class BasicRestResponse extends HttpResult {
    // this class was used in network result extends
}
