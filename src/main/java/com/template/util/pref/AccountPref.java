/*
 * Keeps one preference store per account, named after the user id. instance(uid) caches a single
 * AccountPref and replaces it with one opened for the new uid whenever a different uid is asked
 * for, so only the most recently requested account stays cached.
 */
package com.template.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.util.pref.SharedPreferencesUtils;

import com.template.util.BasicConfig;

/**
 * 供需要保存多个账号的场景使用
 */
public class AccountPref extends YSharedPref {
    public static AccountPref mInstance;

    public final long mUid;

    public AccountPref(SharedPreferences pref, long uid) {
        super(pref);
        mUid = uid;
    }


    /**
     * Synchronized so that two threads cannot each build an instance. Switching uids back and
     * forth opens a new object every time: the sequence 1, 2, 1 creates three instances.
     */
    public static synchronized AccountPref instance(long uid) {
        if (mInstance == null || mInstance.getUid() != uid) {
            SharedPreferences pref = SharedPreferencesUtils.getSharedPreferences(BasicConfig.getInstance().getAppContext(), String.valueOf(uid), Context.MODE_PRIVATE);
            mInstance = new AccountPref(pref, uid);
        }

        return mInstance;
    }

    public long getUid() {
        return mUid;
    }
}
