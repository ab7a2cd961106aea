/*
 * Mirrors LoginRetrofitApi in standard Retrofit form, with the request object sent as the @Body of
 * a POST. Servant and function names are repeated on each method instead of once on the type, and
 * return types match the other interface call for call.
 */
package com.ai.fly.login;

import com.ai.fly.base.wup.VF.LoginReq;
import com.ai.fly.base.wup.VF.LoginRsp;
import com.ai.fly.base.wup.VF.LogoutReq;
import com.ai.fly.base.wup.VF.LogoutRsp;
import com.ai.fly.base.wup.VF.SetUserInfoReq;
import com.ai.fly.base.wup.VF.SetUserInfoRsp;
import com.ai.fly.base.wup.VF.UserInfoReq;
import com.ai.fly.base.wup.VF.UserInfoRsp;

import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Single;
import io.reactivex.Observable;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface LoginRetrofitApi_Internal {

    /**
     * All four calls POST to "/" with the request as the body, so only FuncName and ServantName tell
     * them apart.
     */
    @POST("/")
    @FuncName("login")
    @ServantName("vfui")
    Observable<WupResult<LoginRsp>> login(@Body LoginReq req);

    @POST("/")
    @FuncName("logout")
    @ServantName("vfui")
    Observable<LogoutRsp> logout(@Body LogoutReq req);

    @POST("/")
    @FuncName("getUserInfo")
    @ServantName("vfui")
    Single<UserInfoRsp> getUserInfo(@Body UserInfoReq req);

    @POST("/")
    @FuncName("setUserInfo")
    @ServantName("vfui")
    Observable<WupResult<SetUserInfoRsp>> setUserInfo(@Body SetUserInfoReq req);
}
