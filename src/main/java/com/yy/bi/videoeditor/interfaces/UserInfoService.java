package com.yy.bi.videoeditor.interfaces;

/**
 * What the editor knows of the host's signed-in user.
 */
public interface UserInfoService {
}
