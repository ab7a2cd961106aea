/*
 * Carries one option with sku, price, texts, discount and title, parsed by Gson and passed between
 * Android components as a Parcelable. A Parcel has no field names, so the Parcel constructor and
 * writeToParcel must read and write the eleven fields in the same order. CREATOR rebuilds
 * instances through that constructor.
 */
package com.bi.basesdk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreInfo implements Serializable, Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("sku")
    private String sku;
    @SerializedName("price")
    private String price;
    @SerializedName("texts")
    private String texts;
    @SerializedName("desc")
    private String desc;
    @SerializedName("detail_desc")
    private String detailDesc;
    /**
     * Mapped from the JSON key "default_chosed"; getActive exposes it, and it is 0 when the key is
     * absent.
     */
    @SerializedName("default_chosed")
    private int active = 0;
    /**
     * Starts at 1, so a missing "show_price" key keeps the price shown; showPrice() is true only
     * for exactly 1.
     */
    @SerializedName("show_price")
    private int showPrice = 1;

    @SerializedName("discount")
    private int discount;

    @SerializedName("title")
    private String title;

    public MoreInfo() {

    }

    /**
     * Reads in the same order writeToParcel writes; discount comes before showPrice in both,
     * unlike the field declarations.
     */
    public MoreInfo(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        sku = in.readString();
        price = in.readString();
        texts = in.readString();
        desc = in.readString();
        detailDesc = in.readString();
        active = in.readInt();
        discount = in.readInt();
        showPrice = in.readInt();
        title = in.readString();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTexts(String texts) {
        this.texts = texts;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getTexts() {
        return texts;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public int getActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public int getDiscount() {
        return discount;
    }

    public boolean showPrice() {
        return showPrice == 1;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read at the same position in MoreInfo(Parcel), or
        // every later value shifts.
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(sku);
        dest.writeString(price);
        dest.writeString(texts);
        dest.writeString(desc);
        dest.writeString(detailDesc);
        dest.writeInt(active);
        dest.writeInt(discount);
        dest.writeInt(showPrice);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this; createFromParcel delegates to the Parcel constructor, and newArray
     * sizes arrays for bulk unparceling.
     */
    public static final Creator<MoreInfo> CREATOR = new Creator<MoreInfo>() {
        @Override
        public MoreInfo createFromParcel(Parcel in) {
            return new MoreInfo(in);
        }

        @Override
        public MoreInfo[] newArray(int size) {
            return new MoreInfo[size];
        }
    };
}
