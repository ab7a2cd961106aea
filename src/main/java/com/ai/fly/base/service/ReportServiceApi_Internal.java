/*
 * Declares Retrofit calls that send client reports (push status, video play, browse, download and
 * share) as POST bodies, each giving back an Integer through an RxJava Observable. All five share
 * the servant name "vfui" and the path "/", so only the @FuncName value and the request type tell
 * one call from another.
 */
package com.ai.fly.base.service;

import com.ai.fly.base.wup.VF.PushStatusReq;
import com.ai.fly.base.wup.VF.ReportVideoBrowseReq;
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
public interface ReportServiceApi_Internal {


    /**
     * Retrofit sends the request only when the returned Observable is subscribed, so callers must
     * subscribe for the report to go out.
     */
    @ServantName("vfui")
    @POST("/")
    @FuncName("reportPushStatus")
    Observable<Integer> reportPushStatus(@Body PushStatusReq req_);

    @ServantName("vfui")
    @POST("/")
    @FuncName("reportVideoPlay")
    Observable<Integer> reportVideoPlay(@Body ReportVideoPlayReq req_);

    @ServantName("vfui")
    @POST("/")
    @FuncName("reportVideoBrowse")
    Observable<Integer> reportVideoBrowse(@Body ReportVideoBrowseReq req_);


    @ServantName("vfui")
    @POST("/")
    @FuncName("reportVideoDownload")
    Observable<Integer> reportVideoDownload(@Body ReportVideoDownloadReq req_);


    @ServantName("vfui")
    @POST("/")
    @FuncName("reportShareVideo")
    Observable<Integer> reportShareVideo(@Body ShareVideoReq req_);
}
