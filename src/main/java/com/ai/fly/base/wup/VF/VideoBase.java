/*
 * Holds the description of one video (cover, source and watermark links, duration, frame size,
 * checksum, byte size and a list of TransItem entries) and moves it to and from the JCE tagged
 * binary format. writeTo puts each field under a fixed tag from 0 to 10, and readFrom reads the
 * same tags back, so the two must keep the same tag for each field. equals and hashCode compare
 * all eleven fields through JceUtil, and display prints them in tag order. The static
 * cache_vTransVideo is shared by every instance and is filled on the first readFrom.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoBase extends JceStruct implements Cloneable {
    /**
     * Shared prototype list holding one TransItem, built lazily by readFrom and handed to the
     * stream so the decoder knows the element type of the list under tag 10; writeTo never writes
     * it.
     */
    public static volatile ArrayList<TransItem> cache_vTransVideo;

    public String sCoverUrl = "";
    public String sOrigPicUrl = "";
    public String sVideoUrl = "";
    public int iDuration = 0;
    public int iWidth = 0;
    public int iHeight = 0;
    public String sMD5 = "";
    public long lSize = 0L;
    public String sQuicVideoUrl = "";
    public String sWaterVideoUrl = "";
    /**
     * Starts as null, unlike the string fields, so a fresh instance writes no tag 10 at all until
     * a list is assigned.
     */
    public ArrayList<TransItem> vTransVideo = null;

    public VideoBase() {
    }

    /**
     * Stores every argument as given; the list reference itself is kept, so later changes to the
     * caller's list are seen through this object.
     */
    public VideoBase(String sCoverUrl, String sOrigPicUrl, String sVideoUrl, int iDuration, int iWidth, int iHeight, String sMD5, long lSize, String sQuicVideoUrl, String sWaterVideoUrl, ArrayList<TransItem> vTransVideo) {
        this.sCoverUrl = sCoverUrl;
        this.sOrigPicUrl = sOrigPicUrl;
        this.sVideoUrl = sVideoUrl;
        this.iDuration = iDuration;
        this.iWidth = iWidth;
        this.iHeight = iHeight;
        this.sMD5 = sMD5;
        this.lSize = lSize;
        this.sQuicVideoUrl = sQuicVideoUrl;
        this.sWaterVideoUrl = sWaterVideoUrl;
        this.vTransVideo = vTransVideo;
    }

    public String className() {
        return "VF.VideoBase";
    }

    @Override
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.sCoverUrl, "sCoverUrl");
        displayer.display(this.sOrigPicUrl, "sOrigPicUrl");
        displayer.display(this.sVideoUrl, "sVideoUrl");
        displayer.display(this.iDuration, "iDuration");
        displayer.display(this.iWidth, "iWidth");
        displayer.display(this.iHeight, "iHeight");
        displayer.display(this.sMD5, "sMD5");
        displayer.display(this.lSize, "lSize");
        displayer.display(this.sQuicVideoUrl, "sQuicVideoUrl");
        displayer.display(this.sWaterVideoUrl, "sWaterVideoUrl");
        displayer.display(this.vTransVideo, "vTransVideo");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
        // VideoBase even when every field matches.
        if (getClass() != o.getClass()) {
            return false;
        }
        VideoBase other = (VideoBase) o;
        if (!(JceUtil.equals(this.sCoverUrl, other.sCoverUrl))) {
            return false;
        }
        if (!(JceUtil.equals(this.sOrigPicUrl, other.sOrigPicUrl))) {
            return false;
        }
        if (!(JceUtil.equals(this.sVideoUrl, other.sVideoUrl))) {
            return false;
        }
        if (!(JceUtil.equals(this.iDuration, other.iDuration))) {
            return false;
        }
        if (!(JceUtil.equals(this.iWidth, other.iWidth))) {
            return false;
        }
        if (!(JceUtil.equals(this.iHeight, other.iHeight))) {
            return false;
        }
        if (!(JceUtil.equals(this.sMD5, other.sMD5))) {
            return false;
        }
        if (!(JceUtil.equals(this.lSize, other.lSize))) {
            return false;
        }
        if (!(JceUtil.equals(this.sQuicVideoUrl, other.sQuicVideoUrl))) {
            return false;
        }
        if (!(JceUtil.equals(this.sWaterVideoUrl, other.sWaterVideoUrl))) {
            return false;
        }
        if (!(JceUtil.equals(this.vTransVideo, other.vTransVideo))) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.VideoBase";
    }

    @Override
    public Object clone() {
        // Stays null when super.clone throws, so a caller gets null back instead of an exception.
        Object cloned = null;
        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return cloned;
    }

    @Override
    public int hashCode() {
        // One slot per field in tag order; Arrays.hashCode folds them as 31 * acc + slot from a
        // start of 1, so swapping the values of two fields changes the result.
        int[] hashes = new int[11];
        hashes[0] = JceUtil.hashCode(this.sCoverUrl);
        hashes[1] = JceUtil.hashCode(this.sOrigPicUrl);
        hashes[2] = JceUtil.hashCode(this.sVideoUrl);
        hashes[3] = JceUtil.hashCode(this.iDuration);
        hashes[4] = JceUtil.hashCode(this.iWidth);
        hashes[5] = JceUtil.hashCode(this.iHeight);
        hashes[6] = JceUtil.hashCode(this.sMD5);
        hashes[7] = JceUtil.hashCode(this.lSize);
        hashes[8] = JceUtil.hashCode(this.sQuicVideoUrl);
        hashes[9] = JceUtil.hashCode(this.sWaterVideoUrl);
        hashes[10] = JceUtil.hashCode(this.vTransVideo);
        return Arrays.hashCode(hashes);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Every tag is read as optional and in the same ascending order that writeTo uses; each
        // string field takes whatever readString returns for its tag.
        this.sCoverUrl = stream.readString(0, false);
        this.sOrigPicUrl = stream.readString(1, false);
        this.sVideoUrl = stream.readString(2, false);
        // The current value is passed in as the fallback for this optional int, so a stream
        // without tag 3 leaves iDuration unchanged; the same holds for tags 4, 5 and 7.
        this.iDuration = stream.read(this.iDuration, 3, false);
        this.iWidth = stream.read(this.iWidth, 4, false);
        this.iHeight = stream.read(this.iHeight, 5, false);
        this.sMD5 = stream.readString(6, false);
        this.lSize = stream.read(this.lSize, 7, false);
        this.sQuicVideoUrl = stream.readString(8, false);
        this.sWaterVideoUrl = stream.readString(9, false);
        // This check is not synchronized. Two threads may each build the template, which only
        // produces equivalent copies; it is published once it holds its item, so no thread reads it empty.
        if (VideoBase.cache_vTransVideo == null) {
            ArrayList<TransItem> template = new ArrayList();
            TransItem item = new TransItem();
            template.add(item);
            cache_vTransVideo = template;
        }
        // The one-item cached list only tells the decoder which element type to build; the decoded
        // list replaces vTransVideo and is cast without generics.
        this.vTransVideo = ((ArrayList) stream.read(cache_vTransVideo, 10, false));
    }

    public void writeTo(JceOutputStream stream) {
        // A null string or a null list is skipped, so its tag is absent from the output, while the
        // int and long fields at tags 3, 4, 5 and 7 are written on every call.
        if (this.sCoverUrl != null) {
            stream.write(this.sCoverUrl, 0);
        }
        if (this.sOrigPicUrl != null) {
            stream.write(this.sOrigPicUrl, 1);
        }
        if (this.sVideoUrl != null) {
            stream.write(this.sVideoUrl, 2);
        }
        stream.write(this.iDuration, 3);
        stream.write(this.iWidth, 4);
        stream.write(this.iHeight, 5);
        if (this.sMD5 != null) {
            stream.write(this.sMD5, 6);
        }
        stream.write(this.lSize, 7);
        if (this.sQuicVideoUrl != null) {
            stream.write(this.sQuicVideoUrl, 8);
        }
        if (this.sWaterVideoUrl != null) {
            stream.write(this.sWaterVideoUrl, 9);
        }
        if (this.vTransVideo != null) {
            stream.write(this.vTransVideo, 10);
        }
    }
}
