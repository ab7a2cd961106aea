package com.yy.bi.videoeditor.interfaces;

/**
 * The user service when the host gives none: no user is signed in.
 */
public class DefaultUserInfoImpl implements UserInfoService {
    @Override
    public long getUid() {
        return 0;
    }
}
