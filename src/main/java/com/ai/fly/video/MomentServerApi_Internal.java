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
import com.dralavo.net.wup.converter.WupFunction;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.i0;
import io.reactivex.z;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface MomentServerApi_Internal {

    @WupFunction("removeMoment")
    @POST("/")
    z<WupResult<RemoveMomentRsp>> removeMoment(@Body RemoveMomentReq req);

    @WupFunction("postMoment")
    @POST("/")
    z<WupResult<PostMomentRsp>> postMoment(@Body PostMomentReq req);

    @WupFunction("postMomentFavor")
    @POST("/")
    i0<WupResult<PostMomentFavorRsp>> postMomentFavor(@Body PostMomentFavorReq req);

    /**
     * Returns the bare response rather than a WupResult, unlike removeMoment, so callers must not
     * unwrap it; getFavorMomentList and getMomListByCate work the same way.
     */
    @WupFunction("getMomentList")
    @POST("/")
    i0<MomentListRsp> getMomentList(@Body MomentListReq req);

    @WupFunction("getMomentDetail")
    @POST("/")
    z<WupResult<MomentDetailRsp>> getMomentDetail(@Body MomentDetailReq req);

    @WupFunction("getFavorMomentList")
    @POST("/")
    i0<FavorMomentListRsp> getFavorMomentList(@Body FavorMomentListReq req);

    @WupFunction("getMomListByCate")
    @POST("/")
    i0<MomListByCateRsp> getMomListByCate(@Body MomListByCateReq req);
}
