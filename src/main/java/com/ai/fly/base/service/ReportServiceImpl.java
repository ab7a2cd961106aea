/*
 * Implements ReportService by filling WUP request structs and sending them through Retrofit
 * proxies made once in the constructor. Generic events and push status travel over the WUP_REPORT
 * client, and video play, download and share over the WUP client. Event and push-status calls also
 * get a ZCOMM UserId attached through UserIdWupRequest. Push-status and share requests
 * additionally carry the VF UserId from CommonService in their own tId field.
 */
package com.ai.fly.base.service;

import com.ai.fly.base.repository.BaseRepository;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.repository.WupRequest;
import com.ai.fly.base.wup.VF.PushStatusReq;
import com.ai.fly.base.wup.VF.PushStatusType;
import com.ai.fly.base.wup.VF.ReportVideoDownloadReq;
import com.ai.fly.base.wup.VF.ReportVideoPlayReq;
import com.ai.fly.base.wup.VF.ShareVideoReq;
import com.ai.fly.base.wup.VF.UserId;
import com.ai.fly.base.wup.ZCOMM.ReportEventReq;
import com.dralavo.net.wup.converter.CommonParam;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;

import io.reactivex.Observable;

import retrofit2.RetrofitService;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

@ServiceRegister(
        serviceInterface = ReportService.class
)
public class ReportServiceImpl extends BaseRepository implements ReportService {
    public  ReportServerApi reportServerApi;
    public  ReportPushStatusApi pushStatusApi;
    public VideoReportServiceApi videoReportApi;
    /**
     * Each getRetrofit call resolves CommonService through Axis and calls it directly, so a null
     * service here throws NullPointerException during construction.
     */
    public ReportServiceImpl(){
        videoReportApi = getRetrofit(ServerApiType.WUP).create(VideoReportServiceApi.class);
        reportServerApi = getRetrofit(ServerApiType.WUP_REPORT).create(ReportServerApi.class);
        pushStatusApi = getRetrofit(ServerApiType.WUP_REPORT).create(ReportPushStatusApi.class);
    }
    /**
     * Generic event proxy on servant commui, with UserIdWupRequest supplying the common UserId
     * parameter on each call.
     */
    @RetrofitService
    @CommonParam(UserIdWupRequest.class)
    @ServantName("commui")
    public interface ReportServerApi {
        @FuncName("reportEvent")
        Observable<Integer> reportEvent(ReportEventReq request);
    }
    /**
     * Push-status proxy on servant vfui, also carrying the common UserId parameter.
     */
    @RetrofitService
    @CommonParam(UserIdWupRequest.class)
    @ServantName("vfui")
    public interface ReportPushStatusApi {
        @FuncName("reportPushStatus")
        Observable<Integer> reportPushStatus(PushStatusReq request);
    }
    @RetrofitService
    @ServantName("vfui")
    public interface VideoReportServiceApi {
        @FuncName("reportVideoPlay")
        Observable<Integer> reportVideoPlay(ReportVideoPlayReq request);

        @FuncName("reportVideoDownload")
        Observable<Integer> reportVideoDownload(ReportVideoDownloadReq request);

        @FuncName("reportShareVideo")
        Observable<Integer> reportShareVideo(ShareVideoReq request);
    }

    /**
     * Supplies the ZCOMM UserId struct that the WUP converter sends under the parameter name tId;
     * getParam builds a fresh struct on each call.
     */
    public static  class UserIdWupRequest extends WupRequest<com.ai.fly.base.wup.ZCOMM.UserId> {
        @Override
        public com.ai.fly.base.wup.ZCOMM.UserId newStruct() {
            CommonService service = Axis.Companion.getService(CommonService.class);
            com.ai.fly.base.wup.ZCOMM.UserId userId = new com.ai.fly.base.wup.ZCOMM.UserId();
            userId.iAppId = 12;//业务方appId
            // Without a CommonService, only iAppId is set and every other field keeps the struct's
            // default.
            if (service != null) {
                // lUid is sent as 0 whatever CommonService holds.
                userId.lUid = 0;
                userId.sGuid =service.getGuid();//设备号
                userId.sVersion = service.getUA();//业务方app版本号
                userId.sCountry = service.getCountry();//国家码
            }
            return userId;
        }
    }

    @Override
    public Observable<Integer> reportEvent(String type, String data) {
        ReportEventReq request = new ReportEventReq();
        request.sType = type;
        request.sContent = data;

        // The common UserId is added by the proxy's @CommonParam, not set on the request here.
        return reportServerApi.reportEvent(request);
    }



    @Override
    public Observable<Integer> reportPushStatus(long messageId, int platform, PushStatusType type) {
        PushStatusReq request = new PushStatusReq();
        // When CommonService is unavailable, the report still goes out with tId left at its
        // default.
        CommonService commonService = Axis.Companion.getService(CommonService.class);
        if (commonService != null) {
            request.tId = commonService.getUserId();
        }
        // A null type throws NullPointerException before anything is sent.
        request.eType = type.getValue();
        request.iPlatform = platform;
        request.lMessageId = messageId;
        return  pushStatusApi.reportPushStatus(request);

    }

    @Override
    public Observable<Integer> reportVideoPlay(int duration, long motionId, String materialId,String materialType) {
        // The play report carries the duration alongside the ids, and no user id is attached to
        // it.
        ReportVideoPlayReq req = new ReportVideoPlayReq();
        req.lMomId = motionId;
        req.iDuration = duration;
        req.sMaterialId = materialId;
        req.sMaterialType = materialType;
        return videoReportApi.reportVideoPlay(req);
    }

    @Override
    public Observable<Integer> reportVideoDownload(long motionId, String materialId,String materialType) {
        ReportVideoDownloadReq req = new ReportVideoDownloadReq();
        req.lMomId = motionId;
        req.sMaterialId = materialId;
        req.sMaterialType = materialType;
        return videoReportApi.reportVideoDownload(req);
    }

    @Override
    public Observable<Integer> reportVideoShare(long motionId, String materialId, String materialType,String channel) {
        // Unlike reportPushStatus there is no null check, so a missing CommonService throws
        // NullPointerException here.
        UserId userId = Axis.Companion.getService(CommonService.class).getUserId();
        ShareVideoReq req = new ShareVideoReq();
        req.lMomId = motionId;
        req.sMaterialId = materialId;
        req.sChannel = channel;
        req.tId = userId;
        req.sMaterialType = materialType;
    return videoReportApi.reportShareVideo(req);
    }

}
