/*
 * Keeps the signed-in session in memory (uid, token, rank and profile) and mirrors uid and token
 * to a private preferences file, so a later start can restore them. login and logout send requests
 * through the WUP Retrofit api, and getUserId stamps each request with the current uid and token.
 * On a valid reply, onLoginResponse stores the new session and posts events. tryAutoLogin restores
 * the saved uid and token with initUserInfoFromCache, then refreshes the profile through
 * getUserInfo.
 */
package lib.app.biz.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.wup.VF.LoginReq;
import com.ai.fly.base.wup.VF.LoginRsp;
import com.ai.fly.base.wup.VF.LogoutReq;
import com.ai.fly.base.wup.VF.LogoutRsp;
import com.ai.fly.base.wup.VF.MultiLangBase;
import com.ai.fly.base.wup.VF.SetUserInfoReq;
import com.ai.fly.base.wup.VF.UserBase;
import com.ai.fly.base.wup.VF.UserId;
import com.ai.fly.base.wup.VF.UserInfoReq;
import com.ai.fly.base.wup.VF.UserInfoRsp;
import com.ai.fly.base.wup.VF.UserProfile;
import com.ai.fly.login.LoginActivity;
import com.ai.fly.login.LoginRetrofitApi;
import com.ai.fly.login.LoginService;
import com.android.billingclient.api.Purchase;
import com.dralavo.arch.repository.DataFrom;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.net.wup.converter.WupResult;
import com.template.util.RuntimeContext;

import app.base.common.login.LogoutEvent;
import app.base.common.login.UserProfileEvent;
import app.base.login.LoginResult;

import event.LoginEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.athena.core.axis.Axis;

/**
 * The app's login: signs in on the server with a third-party token, keeps the uid and token (also in
 * preferences, for the next start) and the signed-in profile, tells the screens of it on the EventBus,
 * and opens the login screen.
 */
public class LoginServiceImpl implements LoginService {

    /**
     * The preference file and keys are written by saveLogin and read by initUserInfoFromCache;
     * renaming any of them loses a saved login.
     */
    private static final String PREFS = "login_service";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";

    /**
     * 0 means signed out, because isLogin tests uid > 0.
     */
    private long uid;
    /**
     * Kept non-null, because saveLogin stores a null token as an empty string.
     */
    private String token = "";
    /**
     * isMember tests userRank > 0, and logout resets it to 0.
     */
    private int userRank;
    /**
     * Null until a login or auto-login fills it, and null again after logout.
     */
    private UserProfile userProfile;
    /**
     * When set, its language code replaces the device language in getUserId.
     */
    private MultiLangBase langBase;
    private final List<Purchase> subsPurchases = new ArrayList<>();

    /**
     * Creates a new service proxy from the WUP Retrofit instance on every call.
     */
    private LoginRetrofitApi api() {
        return Axis.Companion.getService(CommonService.class).getRetrofit(ServerApiType.WUP)
                .create(LoginRetrofitApi.class);
    }

    private SharedPreferences prefs() {
        return RuntimeContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A member is a user whose server rank is above 0.
     */
    @Override
    public boolean isMember() {
        return userRank > 0;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public Observable<LoginResult> login(int loginType, String token, String id, String username) {
        LoginReq req = new LoginReq();
        // Stamped with the session as it stands before this login: uid 0 and an empty token when
        // signed out.
        req.tId = getUserId();
        req.iLoginMethod = loginType;
        // A null id or token is sent as an empty string.
        req.sOpenId = id == null ? "" : id;
        req.sIdToken = token == null ? "" : token;
        return api().login(req).subscribeOn(Schedulers.io()).map(this::onLoginResponse);
    }

    private LoginResult onLoginResponse(WupResult<LoginRsp> response) {
        LoginResult result = new LoginResult();
        LoginRsp rsp = response.data;
        // Fails on a negative code or on a response without a profile base; ticket then holds the
        // server's sMsg, or "code -2" for code -2 with no body.
        if (response.code < 0 || rsp == null || rsp.tProfile == null || rsp.tProfile.tBase == null) {
            result.valid = false;
            result.ticket = rsp != null ? rsp.sMsg : "code " + response.code;
            return result;
        }
        // The session is stored before the events go out, so a listener that calls getUid or
        // getToken already sees the new login.
        saveLogin(rsp.tProfile.tBase.lUid, rsp.sToken);
        userProfile = rsp.tProfile;
        userRank = rsp.tProfile.iRank;
        result.valid = true;
        result.ticket = rsp.sToken;
        EventBus.getDefault().post(new UserProfileEvent(userProfile));
        EventBus.getDefault().post(new LoginEvent());
        return result;
    }

    private void saveLogin(long uid, String token) {
        this.uid = uid;
        this.token = token == null ? "" : token;
        // Memory is updated at once, while apply writes the preferences in the background.
        prefs().edit().putLong(KEY_UID, uid).putString(KEY_TOKEN, this.token).apply();
    }

    @Override
    public Observable<LogoutRsp> logout() {
        LogoutReq req = new LogoutReq();
        // The request is stamped before saveLogin clears uid and token, so the server still learns
        // which session ends; the local session is cleared even if the request later fails.
        req.tId = getUserId();
        saveLogin(0, "");
        userProfile = null;
        userRank = 0;
        return api().logout(req).subscribeOn(Schedulers.io());
    }

    @Override
    public void gotoLogin(Activity activity, String from) {
        LoginActivity.Companion.start(activity, from);
    }

    @Override
    public boolean isLogin() {
        return uid > 0;
    }

    @Override
    public void setUserRank(int rank) {
        userRank = rank;
    }

    @Override
    public void setSubsPurchase(List<Purchase> purchases) {
        // Replaces the whole list; null leaves it empty.
        subsPurchases.clear();
        if (purchases != null) {
            subsPurchases.addAll(purchases);
        }
    }

    @Override
    public void setLangBase(MultiLangBase langBase) {
        this.langBase = langBase;
    }

    @Override
    public Observable<FetchResult2<UserInfoRsp>> getUserInfo(long userId) {
        UserInfoReq req = new UserInfoReq();
        req.tId = getUserId();
        req.lUid = userId;
        // onErrorReturn turns a failure into a FetchResult2 that holds the error, so subscribers
        // get an item instead of onError.
        return api().getUserInfo(req).toObservable().subscribeOn(Schedulers.io())
                .map(rsp -> new FetchResult2<>(DataFrom.NET, rsp, null))
                .onErrorReturn(error -> new FetchResult2<>(DataFrom.NET, null, error));
    }

    @Override
    public Observable<Boolean> setInitUserInfo(String nickName, String headUrl, int gender, LoginRsp info) {
        SetUserInfoReq req = new SetUserInfoReq();
        req.tId = getUserId();
        UserBase base = new UserBase();
        base.lUid = uid;
        base.sNickname = nickName;
        base.sIcon = headUrl;
        base.eGender = gender;
        req.tBase = base;
        return api().setUserInfo(req).subscribeOn(Schedulers.io()).map(response -> {
            // Saved means a non-negative code with a body; only then, and only if a profile is
            // held, is its base replaced with the server's.
            boolean saved = response.code >= 0 && response.data != null;
            if (saved && userProfile != null && response.data.tBase != null) {
                userProfile.tBase = response.data.tBase;
            }
            return saved;
        });
    }

    @Override
    public void initUserInfoFromCache() {
        SharedPreferences prefs = prefs();
        uid = prefs.getLong(KEY_UID, 0);
        // The defaults, 0 and an empty string, leave the service signed out when nothing was
        // saved.
        token = prefs.getString(KEY_TOKEN, "");
    }

    /**
     * Takes the login kept from the last start and refreshes its profile and rank from the server; the
     * screens hear of the refreshed profile on the EventBus, on the main thread once the screen that
     * called this has started. A login that the server refuses is forgotten and a LogoutEvent posted;
     * one that fails for want of a network or on a server error is kept.
     */
    @Override
    public void tryAutoLogin() {
        initUserInfoFromCache();
        if (!isLogin()) {
            return;
        }
        getUserInfo(uid).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result.data != null && result.data.tProfile != null) {
                userProfile = result.data.tProfile;
                userRank = result.data.tProfile.iRank;
                EventBus.getDefault().post(new UserProfileEvent(userProfile));
            } else if (!(result.error instanceof IOException) && !(result.error instanceof HttpException)) {
                // Reached for any error other than IOException or HttpException, or for a result
                // with neither profile nor error, such as a reply whose body lacks tProfile;
                // network and server errors keep the session.
                saveLogin(0, "");
                EventBus.getDefault().post(new LogoutEvent());
            }
        }, error -> { });
    }

    @Override
    public UserProfile getUserProfile() {
        return userProfile;
    }

    @Override
    public UserId getUserId() {
        UserId userId = new UserId();
        userId.lUid = uid;
        userId.sToken = token;
        CommonService commonService = Axis.Companion.getService(CommonService.class);
        // Without CommonService, the version, guid, country and language fields keep UserId's
        // defaults.
        if (commonService != null) {
            userId.sVersion = commonService.getVersion();
            userId.sGuid = commonService.getGuid();
            userId.sCountry = commonService.getCountry();
            userId.sLang = langBase != null ? langBase.sLangCode : commonService.getLanguage();
        }
        return userId;
    }
}
