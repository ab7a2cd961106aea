package com.yy.bi.videoeditor.interfaces;

/**
 * What the editor knows of the host's signed-in user.
 */
public interface UserInfoService {
    /** The signed-in user's id; 0 when no one is signed in. */
    long getUid();
}
