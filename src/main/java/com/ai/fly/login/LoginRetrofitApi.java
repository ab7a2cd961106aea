/*
 * Declares four remote calls on the "vfui" servant, each picked by its FuncName: login, logout,
 * fetching user info and setting user info. login and setUserInfo wrap their responses in
 * WupResult, logout returns the bare response, and getUserInfo emits once as a Single.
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

import retrofit2.RetrofitService;

@RetrofitService
@ServantName("vfui")
public interface LoginRetrofitApi {

    @FuncName("login")
    Observable<WupResult<LoginRsp>> login(LoginReq req);

    @FuncName("logout")
    Observable<LogoutRsp> logout(LogoutReq req);

    @FuncName("getUserInfo")
    Single<UserInfoRsp> getUserInfo(UserInfoReq req);

    @FuncName("setUserInfo")
    Observable<WupResult<SetUserInfoRsp>> setUserInfo(SetUserInfoReq req);
}
