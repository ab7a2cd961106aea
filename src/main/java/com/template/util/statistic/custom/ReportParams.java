package com.template.util.statistic.custom;

import androidx.annotation.Keep;

/**
 * The body of a report upload (IReportApiService.upload).
 */
@Keep
public class ReportParams {
}
