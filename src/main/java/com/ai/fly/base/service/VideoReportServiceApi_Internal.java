/*
 * Retrofit-facing form of the three video report calls. Each posts its request struct as the body
 * to the root path on servant vfui, naming WUP function reportVideoPlay, reportVideoDownload or
 * reportShareVideo, and emits the integer reply. No @CommonParam is declared, matching
 * VideoReportServiceApi.
 */
package com.ai.fly.base.service;

import com.ai.fly.base.wup.VF.ReportVideoDownloadReq;
import com.ai.fly.base.wup.VF.ReportVideoPlayReq;
import com.ai.fly.base.wup.VF.ShareVideoReq;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;

import io.reactivex.Observable;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface VideoReportServiceApi_Internal {
    @FuncName("reportVideoPlay")
    @ServantName("vfui")
    @POST("/")
    Observable<Integer> reportVideoPlay(@Body ReportVideoPlayReq request);

    @FuncName("reportVideoDownload")
    @ServantName("vfui")
    @POST("/")
    Observable<Integer> reportVideoDownload(@Body ReportVideoDownloadReq request);

    /**
     * The WUP function is reportShareVideo, while the ReportService method is named
     * reportVideoShare.
     */
    @FuncName("reportShareVideo")
    @ServantName("vfui")
    @POST("/")
    Observable<Integer> reportShareVideo(@Body ShareVideoReq request);
}
