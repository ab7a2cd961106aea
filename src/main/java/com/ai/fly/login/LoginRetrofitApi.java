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

import retrofit2.RetrofitService;

/**
 * Every call is in RPC group "vfui" and named after its method.
 */
@RetrofitService
@RpcGroup("vfui")
public interface LoginRetrofitApi {

    /**
     * login and setUserInfo come wrapped in RpcResponse; logout and getUserInfo return the bare
     * response.
     */
    @RpcName("login")
    z<RpcResponse<LoginRsp>> login(LoginReq req);

    @RpcName("logout")
    z<LogoutRsp> logout(LogoutReq req);

    @RpcName("getUserInfo")
    i0<UserInfoRsp> getUserInfo(UserInfoReq req);

    @RpcName("setUserInfo")
    z<RpcResponse<SetUserInfoRsp>> setUserInfo(SetUserInfoReq req);
}
