/*
 * Mutable bag of share parameters filled by callers; text fields start empty, showText starts
 * true, and platform stays null until set. toString lists every field, including the deprecated
 * Context and Bitmap.
 */
package app.base.service.share.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.bi.baseapi.service.share.wrapper.PlatformDef;

/**
 * 共享中和平台有关的参数
 */

public class ShareRequest {
    /**
     * Copied from the static default when each request is constructed, so changing
     * defaultNotificationIcon later affects only requests created afterwards.
     */
    public int notificationIcon = defaultNotificationIcon;
    public String notificationTitle = "";
    public String title = "";
    public String titleUrl = "";
    @Deprecated
    public Context context;
    public String text = "";
    public String imagePath = "";
    public String imageUrl = "";
    @Deprecated
    public Bitmap imageData;
    public String url = "";
    public String filePath = "";
    public boolean showText = true;

    public PlatformDef platform;
    // initial value of notificationIcon for new requests
    public static int defaultNotificationIcon;

    @Override
    public String toString() {
        // Context and Bitmap appear through their own toString, while strings are quoted.
        return "ShareRequest{" +
                ", notificationIcon=" + notificationIcon +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", title='" + title + '\'' +
                ", titleUrl='" + titleUrl + '\'' +
                ", context=" + context +
                ", text='" + text + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageData=" + imageData +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", showText=" + showText +
                ", plateform='" + platform + '\'' +
                '}';
    }
}
