/*
 * Holds a picture's title, url and cover, filled from JSON by the serialized names and passed
 * between Android components as a Parcelable. CREATOR rebuilds an instance through the Parcel
 * constructor.
 */
package com.ai.fly.pay.inapp.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Pic implements Parcelable {
    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("cover")
    private String cover = null;

    public Pic(Parcel in) {
        cover = in.readString();
        url = in.readString();
        title = in.readString();
    }

    public static final Creator<Pic> CREATOR = new Creator<Pic>() {
        @Override
        public Pic createFromParcel(Parcel in) {
            return new Pic(in);
        }

        @Override
        public Pic[] newArray(int size) {
            return new Pic[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }


    public String getCover() {
        return cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order cover, url, title must match the read order in the Parcel constructor;
        // changing either side alone would put each string into the wrong field.
        dest.writeString(cover);
        dest.writeString(url);
        dest.writeString(title);
    }

}
