/*
 * Request body for reporting video browse records: a user id struct and a list of VideoBrowseInfo
 * entries under JCE tags 0 and 1. Both fields default to null, and writeTo omits each one that is
 * null, so an object built with the no-argument constructor writes neither tag. readFrom decodes
 * each tag against a static template shared by the class: a UserId for tag 0 and a one-element
 * list for tag 1.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ReportVideoBrowseReq extends JceStruct implements Cloneable {

    /**
     * Static template for tag 0, shared across instances and created lazily in readFrom.
     */
    public static UserId cache_tId;
    /**
     * Static template for tag 1, filled once in readFrom with one empty VideoBrowseInfo and shared
     * by every instance afterwards.
     */
    public static ArrayList<VideoBrowseInfo> cache_vBrowseInfo;

    public UserId tId = null;
    public ArrayList<VideoBrowseInfo> vBrowseInfo = null;

    public ReportVideoBrowseReq() {
    }

    /**
     * Keeps the caller's list and UserId references, so later changes to that list are visible
     * here and are what writeTo encodes.
     */
    public ReportVideoBrowseReq(UserId tId, ArrayList<VideoBrowseInfo> vBrowseInfo) {
        this.tId = tId;
        this.vBrowseInfo = vBrowseInfo;
    }

    public String className() {
        return "VF.ReportVideoBrowseReq";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.tId, "tId");
        _os.display(this.vBrowseInfo, "vBrowseInfo");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ReportVideoBrowseReq other = (ReportVideoBrowseReq) obj;
        return
                JceUtil.equals(this.tId, other.tId) &&
                        JceUtil.equals(this.vBrowseInfo, other.vBrowseInfo);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.ReportVideoBrowseReq";
    }

    @Override
    public int hashCode() {
        // Two slots, so Arrays.hashCode gives 31*(31+h0)+h1, with h1 taken over the whole list.
        int[] hashCodes = new int[2];
        hashCodes[0] = JceUtil.hashCode(this.tId);
        hashCodes[1] = JceUtil.hashCode(this.vBrowseInfo);
        return Arrays.hashCode(hashCodes);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);

        // the sample element tells the stream which element type to read
        if (null == cache_vBrowseInfo) {
            cache_vBrowseInfo = new ArrayList<VideoBrowseInfo>();
            VideoBrowseInfo info = new VideoBrowseInfo();
            cache_vBrowseInfo.add(info);
        }
        // The decoded result replaces vBrowseInfo outright rather than being added to the list it
        // held before.
        this.vBrowseInfo = (ArrayList) _is.read(cache_vBrowseInfo, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        // A null list is left out of the output; an empty list is not null and is still passed to
        // the stream.
        if (null != this.vBrowseInfo) {
            _os.write(this.vBrowseInfo, 1);
        }
    }
}
