package com.ai.fly.pay.inapp.banner;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One video of the pay page's banner: where it plays from and the cover shown until it does.
 */
public class Video implements Parcelable {
    @SerializedName("url")
    private String url;

    @SerializedName("cover")
    private String cover;

    public Video(String url, String cover) {
        this.url = url;
        this.cover = cover;
    }

    // Reads url, then cover: the order writeToParcel writes them in.
    protected Video(Parcel in) {
        url = in.readString();
        cover = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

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
        dest.writeString(url);
        dest.writeString(cover);
    }
}
