package com.ai.fly.login;

import com.ai.fly.base.wup.VF.LoginReq;
import com.ai.fly.base.wup.VF.LoginRsp;
import com.ai.fly.base.wup.VF.LogoutReq;
import com.ai.fly.base.wup.VF.LogoutRsp;
import com.ai.fly.base.wup.VF.SetUserInfoReq;
import com.ai.fly.base.wup.VF.SetUserInfoRsp;
import com.ai.fly.base.wup.VF.UserInfoReq;
import com.ai.fly.base.wup.VF.UserInfoRsp;

import lib.common.net.rpc.core.RpcName;
import lib.common.net.rpc.core.RpcGroup;
import lib.common.net.rpc.core.RpcResponse;

import j.b.i0;
import j.b.z;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Mirrors LoginRetrofitApi method for method, so a change to one needs the same change here.
 */
@RetrofitInternalService
public interface LoginRetrofitApi_Internal {

    /**
     * All four calls POST to "/" with the request as the body, so only RpcName and RpcGroup tell
     * them apart.
     */
    @POST("/")
    @RpcName("login")
    @RpcGroup("vfui")
    z<RpcResponse<LoginRsp>> login(@Body LoginReq req);

    @POST("/")
    @RpcName("logout")
    @RpcGroup("vfui")
    z<LogoutRsp> logout(@Body LogoutReq req);

    @POST("/")
    @RpcName("getUserInfo")
    @RpcGroup("vfui")
    i0<UserInfoRsp> getUserInfo(@Body UserInfoReq req);

    @POST("/")
    @RpcName("setUserInfo")
    @RpcGroup("vfui")
    z<RpcResponse<SetUserInfoRsp>> setUserInfo(@Body SetUserInfoReq req);
}
