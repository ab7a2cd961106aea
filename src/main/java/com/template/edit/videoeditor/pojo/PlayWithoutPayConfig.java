/*
 * Gson-mapped flags ad and lockExport, read by MaterialItem.getSubscriptionModel; both default to
 * zero.
 */
package com.template.edit.videoeditor.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 无需付费 本地实体类
 */
public class PlayWithoutPayConfig implements Serializable {
    @SerializedName("ad")
    public int ad = 0;
    @SerializedName("lockExport")
    public int lockExport = 0;
}
