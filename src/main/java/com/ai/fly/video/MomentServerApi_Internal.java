/*
 * Declares server calls as Retrofit requests that return RxJava types. Every method POSTs its
 * request object as the body to the same path "/", and its FuncName annotation names the server
 * function to call. Remove, post, favor and detail responses arrive wrapped in WupResult. The
 * three list queries are typed as the bare response object.
 */
package com.ai.fly.video;

import com.ai.fly.base.wup.VF.FavorMomentListReq;
import com.ai.fly.base.wup.VF.FavorMomentListRsp;
import com.ai.fly.base.wup.VF.MomListByCateReq;
import com.ai.fly.base.wup.VF.MomListByCateRsp;
import com.ai.fly.base.wup.VF.MomentDetailReq;
import com.ai.fly.base.wup.VF.MomentDetailRsp;
import com.ai.fly.base.wup.VF.MomentListReq;
import com.ai.fly.base.wup.VF.MomentListRsp;
import com.ai.fly.base.wup.VF.PostMomentFavorReq;
import com.ai.fly.base.wup.VF.PostMomentFavorRsp;
import com.ai.fly.base.wup.VF.PostMomentReq;
import com.ai.fly.base.wup.VF.PostMomentRsp;
import com.ai.fly.base.wup.VF.RemoveMomentReq;
import com.ai.fly.base.wup.VF.RemoveMomentRsp;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface MomentServerApi_Internal {

    @FuncName("removeMoment")
    @POST("/")
    Observable<WupResult<RemoveMomentRsp>> removeMoment(@Body RemoveMomentReq req);

    @FuncName("postMoment")
    @POST("/")
    Observable<WupResult<PostMomentRsp>> postMoment(@Body PostMomentReq req);

    /**
     * Single emits one reply or an error, while the Observable methods hand the WupResult to a
     * stream, so callers chain different RxJava operators depending on the method.
     */
    @FuncName("postMomentFavor")
    @POST("/")
    Single<WupResult<PostMomentFavorRsp>> postMomentFavor(@Body PostMomentFavorReq req);

    /**
     * The list calls use the bare Rsp type, so callers read it directly with no WupResult to
     * unwrap.
     */
    @FuncName("getMomentList")
    @POST("/")
    Single<MomentListRsp> getMomentList(@Body MomentListReq req);

    @FuncName("getMomentDetail")
    @POST("/")
    Observable<WupResult<MomentDetailRsp>> getMomentDetail(@Body MomentDetailReq req);

    @FuncName("getFavorMomentList")
    @POST("/")
    Single<FavorMomentListRsp> getFavorMomentList(@Body FavorMomentListReq req);

    @FuncName("getMomListByCate")
    @POST("/")
    Single<MomListByCateRsp> getMomListByCate(@Body MomListByCateReq req);
}
