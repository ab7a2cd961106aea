package com.template.util.statistic.custom;

import androidx.annotation.Keep;

/**
 * The body of a push event upload (IReportApiService.uploadPushEvent).
 */
@Keep
public class PushEventParams {
}
