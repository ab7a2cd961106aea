/*
 * Defines the account service the app looks up through Axis: current uid, token and profile, login
 * and logout as observables, opening the login screen, auto-login, and storing rank, subscription
 * purchases and language data.
 */
package com.ai.fly.login;

import android.app.Activity;

import androidx.annotation.Keep;

import com.ai.fly.base.wup.VF.LoginRsp;
import com.ai.fly.base.wup.VF.LogoutRsp;
import com.ai.fly.base.wup.VF.MultiLangBase;
import com.ai.fly.base.wup.VF.UserId;
import com.ai.fly.base.wup.VF.UserInfoRsp;
import com.ai.fly.base.wup.VF.UserProfile;
import com.android.billingclient.api.Purchase;

import app.base.login.LoginResult;
import com.dralavo.arch.repository.FetchResult2;

import io.reactivex.Observable;

import java.util.List;

@Keep
public interface LoginService {
    /**
     * Any implementation that does not override isMember reports true.
     */
    default boolean isMember() {
        return true;
    }

    long getUid();

    String getToken();

    Observable<LoginResult> login(int loginType, String token, String id, String username);

    Observable<LogoutRsp> logout();

    void gotoLogin(Activity activity, String from);

    boolean isLogin();

    void setUserRank(int rank);

    void setSubsPurchase(List<Purchase> purchases);

    void setLangBase(MultiLangBase langBase);

    /**
     * The profile arrives wrapped in FetchResult2.
     */
    Observable<FetchResult2<UserInfoRsp>> getUserInfo(long userId);

    /**
     * Emits a Boolean for the outcome, taking the nickname, avatar URL and gender together with
     * the LoginRsp it applies them to.
     */
    Observable<Boolean> setInitUserInfo(String nickName, String headUrl, int gender, LoginRsp info);

    void initUserInfoFromCache();

    void tryAutoLogin();

    UserProfile getUserProfile();

    UserId getUserId();
}
