/*
 * Holds two int switches read from the JSON keys ad and lockExport, both zero by default; the
 * no-argument constructor keeps those defaults.
 */
package com.bi.basesdk.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PlayWithoutPayConfig implements Serializable {

    //展示广告的服务端开关
    @SerializedName("ad")
    public int ad = 0;
    //是否锁定导出
    @SerializedName("lockExport")
    public int lockExport = 0;

    public PlayWithoutPayConfig() {
    }

    public PlayWithoutPayConfig(int ad, int lockExport) {
        this.ad = ad;
        this.lockExport = lockExport;
    }
}
