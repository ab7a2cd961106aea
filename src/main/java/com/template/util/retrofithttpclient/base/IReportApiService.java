package com.template.util.retrofithttpclient.base;

import androidx.annotation.Keep;

import com.template.util.statistic.custom.PushEventParams;
import com.template.util.statistic.custom.ReportParams;

import j.b.z;

import retrofit2.http.Body;
import retrofit2.http.POST;

import t.f.a.c_2;
import t.f.a.d_2;

@Keep
public interface IReportApiService {
    @POST("/app-report/report")
    @d_2
    z<ReportResponse> upload(@c_2 @Body ReportParams item);

    @POST("/app-report/reportPush")
    @d_2
    z<ReportResponse> uploadPushEvent(@c_2 @Body PushEventParams pushEventParams);

    final class ReportResponse {
    }
}
