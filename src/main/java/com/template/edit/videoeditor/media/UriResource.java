package com.template.edit.videoeditor.media;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.modules.util.gallery.GallerySaveUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 统一资源标识，原始标识可能是uri,PathFormUri,或者是String文件路径
 *
 */
@Keep
public class UriResource implements Serializable {

    private String mPath = "";
    private long maxLength = 0;//最大播放时长
    /** 1 a picture, 2 a video. */
    private int resourceType = 1;

    /** Set by a picker that hands the user's sign-in avatar instead of a picked file. */
    public boolean isThirdPartyAvatar = false;

    public UriResource() {

    }

    /**
     * 最大播放时长
     */
    public long getMaxLength() {
        return maxLength;
    }

    public Uri getUri() {
        // URI strings are parsed directly, plain paths are wrapped as file URIs
        return !GallerySaveUtils.isUriString(mPath)
                ? Uri.fromFile(new File(mPath)) : Uri.parse(mPath);
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 视频，图片的路径地址
     */
    public void setPath(String path) {
        this.mPath = path;
    }

    public UriResource(Uri uri, long maxLength) {
        this(uri.toString(), maxLength);
    }

    public UriResource(String path, long maxLength) {
        // A null or empty path keeps the initial value, so mPath is not null after this
        // constructor; setPath has no such check.
        if (!TextUtils.isEmpty(path)) {
            this.mPath = path;
        }
        this.maxLength = maxLength;
    }
}
