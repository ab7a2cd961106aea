/*
 * Builds a sized video URL by appending width, height and bitrate to the original URL. getSuitRes
 * picks an entry by size, and supplyResByNet then resolves it to the last entry with the same
 * width and height.
 */
package com.bi.basesdk.pojo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class MultiVideoBean implements Serializable {

    public String oriUrl;
    public List<VideoInfo> multiInfo;

    @Keep
    public class VideoInfo implements Serializable {
        public int w;
        public int h;
        public int bitrate;

        public boolean comparWAndH(VideoInfo other) {
            return w == other.w && h == other.h;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        public int getBitrate() {
            return bitrate;
        }


    }

    private String joinRes(VideoInfo info) {
        // For example, oriUrl "v.mp4" with w 540, h 960 and bitrate 800 gives
        // "v.mp4_w540h960br800".
        return oriUrl + "_w" + info.w + "h" + info.h + "br" + info.bitrate;
    }

    /**
     * When several entries share the chosen width and height, the one listed last is used; with no
     * match it returns an empty string.
     */
    private String supplyResByNet(VideoInfo rec) {
        List<VideoInfo> tmpSameRatioList = new ArrayList<VideoInfo>(2);
        for (VideoInfo videoItem: multiInfo) {
            if (rec.comparWAndH(videoItem)) {
                tmpSameRatioList.add(videoItem);
            }
        }
        if (tmpSameRatioList.size() > 0) {
            return joinRes(tmpSameRatioList.get(tmpSameRatioList.size() - 1));
        }
        return "";
    }



    /**
     * Takes the first entry in list order whose larger side reaches the target, else the last
     * entry; fewer than two entries give an empty string.
     */
    public String getSuitRes(int recommendWidth, boolean elseWay) {
        String res = "";
        if (null != multiInfo && multiInfo.size() > 1) {
            for (VideoInfo info : multiInfo) {
                int max = Math.max(info.w, info.h);
                if (max >= recommendWidth) {
                    res = supplyResByNet(info);
                    break;
                }
            }
            if (TextUtils.isEmpty(res)) {
                res = supplyResByNet(multiInfo.get(multiInfo.size() - 1));
            }
        }

        return res;
    }

    /**
     * Needs a non-empty oriUrl and at least two entries.
     */
    public boolean supportMultRes() {
        return !TextUtils.isEmpty(oriUrl) && (null != multiInfo && multiInfo.size() > 1);
    }
}
