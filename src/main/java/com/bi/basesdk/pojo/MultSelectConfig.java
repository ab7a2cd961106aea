/*
 * Chooses which image or video URL to show for a MaterialItem by comparing the item's resolution
 * list against a target pixel width. getRecommendWidth computes the width once per call, and both
 * getMulImgUrl and getMultVideo fall back to the item's default URL when that width is zero or the
 * item has no usable multi-resolution data.
 */
package com.bi.basesdk.pojo;

import android.content.Context;

import androidx.annotation.Keep;

import com.yy.mobile.config.BasicConfig;

import base.graphics.ui.util.ScreenUtils;

import base.logging.api.core.Logger;

/**
 * @Description the rela we decide show which res.
 */
@Keep
public class MultSelectConfig {

    public static final String TAG = "MultSelectConfig";



    private int recMaxPx;

    private float relaWidth;





    public MultSelectConfig(int maxPx) {
        this.recMaxPx = maxPx;
        this.relaWidth = 0;
    }


    /**
     * A maxPx above 10 wins; otherwise a fraction strictly between 0 and 1 scales the screen
     * width, e.g. 0.5 on a 1080 px screen gives 540; else 0.
     */
    private int getRecommendWidth() {
        if (recMaxPx > 10) {
            return recMaxPx;
        } else if (relaWidth > 0 && relaWidth < 1) {
            Context context = BasicConfig.getInstance().getAppContext();
            return (int) (ScreenUtils.getScreenWidth(context) * relaWidth);
        }
        return 0;
    }


    /**
     * Delegates to multiCover.getSuitRes only after supportMultRes passes.
     */
    public String getMulImgUrl(MaterialItem material) {
        int recommendWidth = getRecommendWidth();
        Logger.log(TAG, "getMulImgUrl recommendWidth =" + recommendWidth);
        if (recommendWidth == 0) {
            // default
            return material.imgUrl();
        }
        if (null != material.multiCover && material.multiCover.supportMultRes()) {
            return material.multiCover.getSuitRes(recommendWidth);
        }
        return material.imgUrl();
    }

    /**
     * Same as getMulImgUrl, but for the preview video.
     */
    public String getMultVideo(MaterialItem material) {
        int recommendWidth = getRecommendWidth();
        Logger.log(TAG, "getMultVideo recommendWidth =" + recommendWidth);

        if (recommendWidth == 0) {
            // default
            return material.getPreviewVideo();
        }
        if (null != material.multiVideo && material.multiVideo.supportMultRes()) {
            return material.multiVideo.getSuitRes(recommendWidth, true);
        }
        return material.getPreviewVideo();
    }


}
