/*
 * Holds the lock-requirement details a material carries under "bi_required_ext", filled by Gson:
 * text, image, link, app package and ad id.
 */
package com.bi.basesdk.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MaterialLockRequiredInfo  implements Serializable {
    @SerializedName("type")
    public String type;
    @SerializedName("img")
    public String img;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("url")
    public String url;
    @SerializedName("app")
    public String app;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("ad_id")
    public String adId;
    @SerializedName("icon")
    public String icon;

    /**
     * Read from the "share_apk" key; stays 0 when the key is absent.
     */
    @SerializedName("share_apk")
    public int shareWidthVFlyApkFile = 0;


}
