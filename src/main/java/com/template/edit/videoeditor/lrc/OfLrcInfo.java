/*
 * Holds one lyric line, with its start and finish times and its text, and can be passed between
 * Android components as a Parcelable.
 */
package com.template.edit.videoeditor.lrc;

import android.os.Parcel;
import android.os.Parcelable;

public class OfLrcInfo implements Parcelable {
    public long start = 0;// 该句开始的时间
    public long finish = 0;// 该句结束的时间
    public String text = "";// 歌词

    @Override
    public String toString() {
        return "OfLrcInfo{" +
                "start='" + start + '\'' +
                ", finish=" + finish +
                "', text=" + text +
                '}';
    }

    @Override
    public int hashCode() {
        int valueHash = text.hashCode();
        // The hash depends only on text: valueHash * 31 + valueHash equals 32 times
        // text.hashCode(). Lines with equal text but different times therefore hash alike.
        return valueHash * 31 + valueHash;
    }

    public OfLrcInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: start, finish, text. Changing one
     * order without the other would mix up the values.
     */
    public OfLrcInfo(Parcel in) {
        start = in.readLong();
        finish = in.readLong();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(start);
        dest.writeLong(finish);
        dest.writeString(text);
    }

    public static final Creator<OfLrcInfo> CREATOR = new Creator<OfLrcInfo>() {
        @Override
        public OfLrcInfo createFromParcel(Parcel in) {
            return new OfLrcInfo(in);
        }

        @Override
        public OfLrcInfo[] newArray(int size) {
            return new OfLrcInfo[size];
        }
    };
}
