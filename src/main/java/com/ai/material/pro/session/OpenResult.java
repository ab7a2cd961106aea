package com.ai.material.pro.session;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * session 打开结果
 */
@Retention(RetentionPolicy.SOURCE)
public @interface OpenResult {
    /**
     * 成功
     */
    int SUCCESS = 0;
    /**
     * session 已经存在
     */
    int SESSION_EXIST = -1;
    /**
     * SKY_INPUT 不存在
     */
    int SKY_INPUT_NOT_EXIST = -2;

    /**
     * 获取当前背景视频信息失败
     */
    int GET_BACKGROUND_VIDEO_INFO_FAIL = -3;

    /**
     * 不支持的版本
     */
    int UN_SUPPORT_VERSION = -4;
}
