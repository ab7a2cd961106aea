package com.ai.fly.base.service;

import com.ai.fly.base.wup.VF.PushStatusReq;
import com.ai.fly.base.wup.VF.ReportVideoBrowseReq;
import com.ai.fly.base.wup.VF.ReportVideoDownloadReq;
import com.ai.fly.base.wup.VF.ReportVideoPlayReq;
import com.ai.fly.base.wup.VF.ShareVideoReq;
import com.dralavo.net.wup.converter.b_2;
import com.dralavo.net.wup.converter.i_2;

import io.reactivex.z_2;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every method posts its request object as the body to the same root path "/".
 */
@RetrofitInternalService
public interface ReportServiceApi_Internal {


    /**
     * Since the path is shared, the quoted names in the annotations and the body type are all that
     * set these calls apart, so keep the names distinct.
     */
    @i_2("vfui")
    @POST("/")
    @b_2("reportPushStatus")
    z_2<Integer> reportPushStatus(@Body PushStatusReq req_);

    @i_2("vfui")
    @POST("/")
    @b_2("reportVideoPlay")
    z_2<Integer> reportVideoPlay(@Body ReportVideoPlayReq req_);

    @i_2("vfui")
    @POST("/")
    @b_2("reportVideoBrowse")
    z_2<Integer> reportVideoBrowse(@Body ReportVideoBrowseReq req_);


    @i_2("vfui")
    @POST("/")
    @b_2("reportVideoDownload")
    z_2<Integer> reportVideoDownload(@Body ReportVideoDownloadReq req_);


    @i_2("vfui")
    @POST("/")
    @b_2("reportShareVideo")
    z_2<Integer> reportShareVideo(@Body ShareVideoReq req_);
}
