package com.template.list.music.repo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;


/**
 * One entry of the music store's navigation menu, as the server lists it. The store's screens hand
 * it to each other as a Parcelable.
 */
@Keep
public class MusicStoreNavInfo implements Parcelable {
    public int id;
    public String name;
    public String iconUrl;

    public MusicStoreNavInfo() {
    }

    public MusicStoreNavInfo(int id, String name, String iconUrl) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
    }

    public static final Creator<MusicStoreNavInfo> CREATOR = new Creator<MusicStoreNavInfo>() {
        @Override
        public MusicStoreNavInfo createFromParcel(Parcel in) {
            return new MusicStoreNavInfo(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public MusicStoreNavInfo[] newArray(int size) {
            return new MusicStoreNavInfo[size];
        }
    };
}
