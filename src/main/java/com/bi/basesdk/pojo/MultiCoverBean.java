/*
 * Builds a sized cover URL by appending one entry's width and height to the original URL.
 */
package com.bi.basesdk.pojo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MultiCoverBean implements Serializable {

    public String oriUrl;
    public List< CoverInfo > multiInfo;

    @Keep
    public class CoverInfo implements Serializable {
        public int w;
        public int h;
    }

    /**
     * For example, oriUrl "a.jpg" with w 720 and h 1280 gives "a.jpg_w720h1280".
     */
    private String supplyRes( MultiCoverBean.CoverInfo info) {
       return oriUrl + "_w" + info.w + "h" + info.h;
    }

    /**
     * Takes the first entry in list order whose larger side reaches the target, else the last
     * entry; fewer than two entries give an empty string.
     */
    public String getSuitRes(int targetRes) {
        String res = "";
        if (null != multiInfo && multiInfo.size() > 1) {
            for (CoverInfo info : multiInfo) {
                int max = Math.max(info.w, info.h);
                if (max >= targetRes) {
                    res = supplyRes(info);
                    break;
                }
            }
            if (TextUtils.isEmpty(res)) {
                res = supplyRes(multiInfo.get(multiInfo.size() - 1));
            }
        }
        return res;
    }

   public boolean supportMultRes () {
       // Rejects a URL already containing a sized suffix, so suffixes are not added twice.
       return !TextUtils.isEmpty(oriUrl)  && !oriUrl.contains(".jpg_w") && (null != multiInfo && multiInfo.size() > 1);
   }


}
