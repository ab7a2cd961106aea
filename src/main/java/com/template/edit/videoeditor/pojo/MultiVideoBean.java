/*
 * Holds a video's base URL and its renditions, and builds a rendition URL by appending
 * "_w{w}h{h}br{bitrate}". Selection first picks a size by its longer edge, then, among renditions
 * of that size, the one listed last.
 */
package com.template.edit.videoeditor.pojo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 模板视频多分辨率
@Keep
public class MultiVideoBean implements Serializable {
    @Keep
    public class VideoInfo implements Serializable{
        public int w;
        public int h;
        public int bitrate;

        public boolean comparWAndH(VideoInfo info) {
            return (info.w == w) && (info.h == h);
        }

        public int getBitrate() {
            return bitrate;
        }

        public int getH() {
            return h;
        }

        public int getW() {
            return w;
        }
    }


    public String oriUrl; //cos原地址
    public List<VideoInfo> multiInfo;//视频多分辨率信息

    private String joinRes(VideoInfo info){
        StringBuilder url = new StringBuilder(String.valueOf(oriUrl));
        url.append("_w").append(info.w).append("h").append(info.h).append("br").append(info.bitrate);
        return url.toString();
    }

    /**
     * 取与 videoInfo 宽高相同的最后一个地址
     */
    private String supplyResByNet(VideoInfo videoInfo){
        // Collects every rendition with matching width and height, in list order, and returns the
        // last; e.g. 720x1280 at bitrates 1000 and then 2000 gives "..._w720h1280br2000".
        // multiInfo must be non-null, which getSuitRes checks before calling.
        List<String> mResByNet = new ArrayList<>(2); //存放同样的w,h
        for (VideoInfo info : multiInfo) {
            if(videoInfo.comparWAndH(info)) {
                mResByNet.add(joinRes(info)); //相同的尺寸的放到一起
            }
        }
        if(mResByNet.size() > 0){
            return mResByNet.get(mResByNet.size() - 1);
        }else{
            return "";
        }
    }

    /**
     * 获取合适的分辨率
     */
    public String getSuitRes(int maxEdge, boolean isHttpHitYunSi){
        // Same size choice as for covers: the first entry whose longer edge reaches maxEdge, else
        // the last; fewer than two entries gives the empty string.
        String res = "";
        //获取最合适的分辨率
        if(multiInfo != null && multiInfo.size() > 1){//是否支持分辨率取决于长度是否大于1
            for(VideoInfo info : multiInfo ){
                int maxVar = Math.max(info.w,info.h);
                if(maxVar >= maxEdge) {
                    res = supplyResByNet(info);
                    break;
                }
            }
            //如果没有选出来就用最后一个拼接
            if(TextUtils.isEmpty(res)){
                res = supplyResByNet(multiInfo.get(multiInfo.size() - 1));
            }
        }
        return res;
    }

    public boolean supportMultRes(){
        // Unlike the cover check, a base URL that already carries a size suffix is not rejected.
        return !TextUtils.isEmpty(oriUrl) && multiInfo != null && multiInfo.size() > 1;
    }
}
