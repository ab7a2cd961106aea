/*
 * Checked exception that carries a user-facing tip alongside the technical message or cause.
 */
package com.template.edit.videoeditor.media;

import android.text.TextUtils;

public class VideoEditException extends Exception {

    //提示用户的消息
    private String uiTips;

    public VideoEditException(String uiTips, String message) {
        super(message);
        this.uiTips = uiTips;
    }

    public VideoEditException(String uiTips, Throwable throwable) {
        super(throwable);
        this.uiTips = uiTips;
    }

    public String getUiTips() {
        return uiTips;
    }

    @Override
    public String toString() {
        String msg = super.toString();
        // A null or empty tip leaves the default text. Otherwise the tip is put in front: tip
        // "Export failed" gives "Export failed," followed by super.toString().
        if (!TextUtils.isEmpty(uiTips)) {
            msg = uiTips + "," + msg;
        }
        return msg;
    }
}
