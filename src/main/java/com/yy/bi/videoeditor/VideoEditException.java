/*
 * Checked exception for video-editing failures that carries a user-facing tip alongside the
 * technical message or cause.
 */
package com.yy.bi.videoeditor;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 视频编辑SDK操作异常
 *
 */
public class VideoEditException extends Exception {
    private String uiTips;//界面展示文案

    public VideoEditException(String tips, String error) {
        super(error);
        this.uiTips = tips;
    }

    public VideoEditException(String tips, Throwable cause) {
        super(cause);
        this.uiTips = tips;
    }

    public String getUiTips() {
        return uiTips;
    }

    @Override
    public @NotNull String toString() {
        String error = super.toString();
        // With tip T, toString yields "T," followed by the standard class-and-message text; a null
        // or empty tip leaves that text unchanged.
        if (!TextUtils.isEmpty(uiTips)) {
            return uiTips + "," + error;
        }
        return error;
    }
}
