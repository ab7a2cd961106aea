/*
 * Declares the report upload endpoints for Retrofit: each POSTs its body and returns an RxJava
 * Observable of the field-less ReportResponse, so callers learn only completion or error.
 */
package com.template.util.retrofithttpclient.base;

import androidx.annotation.Keep;

import com.template.util.statistic.custom.PushEventParams;
import com.template.util.statistic.custom.ReportParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Kept through code shrinking because Retrofit reads these methods and annotations by reflection.
 */
@Keep
public interface IReportApiService {
    @POST("/app-report/report")
    @Nullable
    Observable<ReportResponse> upload(@NotNull @Body ReportParams item);

    @POST("/app-report/reportPush")
    @Nullable
    Observable<ReportResponse> uploadPushEvent(@NotNull @Body PushEventParams pushEventParams);

    final class ReportResponse {
    }
}
