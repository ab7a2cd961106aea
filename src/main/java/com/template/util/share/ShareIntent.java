/*
 * A Parcelable value of string fields. The Parcel constructor reads fields in the same positions
 * that writeToParcel writes them. The builder sets only url, biID and biName; the other fields
 * stay null unless read from a parcel.
 */
package com.template.util.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a share page shares: the result's url (a local path or a download url), its preview and
 * AV1 urls, and the material's report fields.
 */
public class ShareIntent implements Parcelable {
    /**
     * Any field may be null; writeString and readString carry nulls across.
     */
    private String url;
    private String urlAV1;
    private String previewUrl;
    private String biName;
    private String biID;
    private String needPay;
    private String userIsVip;
    private String blStrategy;
    private String strategy;
    private String dispatchID;

    private ShareIntent() {
    }

    /**
     * Parcels are read by position, so this order must match writeToParcel exactly.
     */
    protected ShareIntent(Parcel in) {
        url = in.readString();
        urlAV1 = in.readString();
        previewUrl = in.readString();
        biName = in.readString();
        biID = in.readString();
        needPay = in.readString();
        userIsVip = in.readString();
        blStrategy = in.readString();
        strategy = in.readString();
        dispatchID = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<ShareIntent> CREATOR = new Creator<ShareIntent>() {
        @Override
        public ShareIntent createFromParcel(Parcel in) {
            return new ShareIntent(in);
        }

        @Override
        public ShareIntent[] newArray(int size) {
            return new ShareIntent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the constructor at the same position.
        dest.writeString(url);
        dest.writeString(urlAV1);
        dest.writeString(previewUrl);
        dest.writeString(biName);
        dest.writeString(biID);
        dest.writeString(needPay);
        dest.writeString(userIsVip);
        dest.writeString(blStrategy);
        dest.writeString(strategy);
        dest.writeString(dispatchID);
    }

    @Override
    public int describeContents() {
        // 0 marks the contents as holding no file descriptors.
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlAV1() {
        return urlAV1;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getBiName() {
        return biName;
    }

    public String getBiID() {
        return biID;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getUserIsVip() {
        return userIsVip;
    }

    public String getBlStrategy() {
        return blStrategy;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getDispatchID() {
        return dispatchID;
    }

    /**
     * Builds a ShareIntent field by field.
     */
    public static class ShareIntentBuilder {
        /**
         * Setters write straight into this one instance, so setters called after build still
         * change the object build returned; use each builder for one intent.
         */
        private final ShareIntent intent = new ShareIntent();

        public ShareIntentBuilder setUrl(String url) {
            intent.url = url;
            return this;
        }

        public ShareIntentBuilder setBiID(String biID) {
            intent.biID = biID;
            return this;
        }

        public ShareIntentBuilder setBiName(String biName) {
            intent.biName = biName;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy.
         */
        public ShareIntent build() {
            return intent;
        }
    }
}
