package com.dralavo.overseaaccount.entity;

import common.base.account.auth.Callback;
import common.base.account.auth.User;

/**
 * Outcome of a third-party login. resultCode starts as SUCCESS, and errorMessage and openId start
 * as empty strings, so a result nobody fills in reads as a success.
 */
public class AccountLoginResult {

    /**
     * 授权返回的错误信息
     */
    public String errorMessage = "";

    /**
     *  第三方user对象返回
     */
    public User user;

    /**
     * 第三方用户token
     */
    public String token;

    /**
     * 第三方用户name
     */
    public String userName;

    /**
     * 第三方用户平台id
     */
    public String openId = "";

    /**
     * 平台id
     */
    public int platform;

    /**
     * 头像地址
     */
    public String avatarUrl;
    /**
     * @param errorMessage 错误信息
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @param user 设置用户对象
     */
    public void setUser(User user) {
        this.user = user;
    }


    /**
     * 回调的地址，不保存
     * @param redirectUri redirectUri
     */
    public void setRedirectUri(String redirectUri) {

    }


    /**
     * scope，不保存
     * @param scope scope
     */
    public void setScope(String scope) {

    }


    /**
     * 回调，不保存
     */
    public void setCallback(Callback callback) {

    }

    /**
     * @param platform 设置登录类型
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * @param token 第三方用户token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param avatarUrl 头像地址
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * 设置错误码
     * @param resultCode resultCode
     */
    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * @param openId 第三方openid
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * @param userName 第三方用户name
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * token, userName, avatarUrl and user have no default and return null until set.
     */
    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public User getUser() {
        return user;
    }

    public int getPlatform() {
        return platform;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }


    public String getOpenId() {
        return openId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    /**
     * The platform that signed in (5 Facebook, 6 Google).
     */
    public int getLoginType() {
        return platform;
    }

    public String getAccessToken() {
        return token;
    }

    /**
     * The user's id on the platform that signed in.
     */
    public String getAppId() {
        return openId;
    }

    public String getErrorMsg() {
        return errorMessage;
    }

    public enum ResultCode {
        SUCCESS,
        CANCEL,
        FAIL
    }

    /**
     * Declared last but set at construction like the other fields. Failure or cancel paths must
     * call setResultCode, or SUCCESS stays.
     */
    public ResultCode resultCode = ResultCode.SUCCESS;
}
