/*
 * Holds a cover's base URL and its available sizes, and builds a sized URL by appending
 * "_w{w}h{h}" to the base.
 */
package com.template.edit.videoeditor.pojo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

// 模板封面多分辨率
@Keep
public class MultiCoverBean implements Serializable {
    @Keep
    public class CoverInfo implements Serializable{
        public int w;
        public int h;
    }

    public String oriUrl; //cos原地址
    public List<CoverInfo> multiInfo;//封面多分辨率信息

    /**
     * 拼接分辨率
     */
    private String supplyRes(CoverInfo info){
        StringBuilder url = new StringBuilder(String.valueOf(oriUrl));
        url.append("_w").append(info.w).append("h").append(info.h);
        return url.toString();
    }

    /**
     * 获取合适的封面分辨率
     */
    public String getSuitRes(int maxEdge){
        // Takes the first entry, in list order, whose longer edge reaches maxEdge, else the last
        // entry; e.g. base "u" with sizes 360x640 and 720x1280 and maxEdge 700 gives
        // "u_w720h1280". With fewer than two entries the result is the empty string.
        String res = "";
        //获取最合适的分辨率
        if(multiInfo != null && multiInfo.size() > 1){//是否支持分辨率取决于长度是否大于1
            for(CoverInfo info : multiInfo ){
                int maxVar = Math.max(info.w,info.h);

                if(maxVar >= maxEdge) {
                    res = supplyRes(info);
                    break;
                }
            }
            //如果没有选出来就用最后一个拼接
            if(TextUtils.isEmpty(res)){
                res = supplyRes(multiInfo.get(multiInfo.size() - 1));
            }
        }
        return res;
    }

    public boolean supportMultRes(){
        // Rejects a base URL that already contains ".jpg_w", the form supplyRes produces, and
        // needs at least two sizes, as getSuitRes does.
        return !TextUtils.isEmpty(oriUrl) && !oriUrl.contains(".jpg_w") && multiInfo != null && multiInfo.size() > 1;
    }
}
