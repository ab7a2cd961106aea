/*
 * Read-only accessors for a user's avatar URL, long uid, nickname and getBiugoId value.
 */
package com.template.util.share;

/**
 * Mainly for User-Info
 */

public interface IUserInfo {
    String getAvatarUrl();
    long getUid();
    String getNickName();
    String getBiugoId();
}
