/*
 * Response holding an int iAmount and a list of AmountItem entries, converted to and from JCE tags
 * 0 and 1. writeTo skips the list when it is null. readFrom decodes the list using a static
 * one-element template that is created on the first read and shared by every instance. equals and
 * hashCode cover both fields in tag order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationAmountRsp extends JceStruct implements Cloneable {
    /**
     * Prototype list whose single AmountItem tells the stream the element type for tag 1. It is
     * never filled with response data.
     */
    public static ArrayList<AmountItem> cache_vAmount;
    public int iAmount = 0;
    public ArrayList<AmountItem> vAmount = null;

    public NotificationAmountRsp() {
    }

    /**
     * Stores the given list reference as-is. Later changes to that list by the caller are seen
     * through this object.
     */
    public NotificationAmountRsp(int iAmount, ArrayList<AmountItem> vAmount) {
        this.iAmount = iAmount;
        this.vAmount = vAmount;
    }

    public String className() {
        return "VF.NotificationAmountRsp";
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.NotificationAmountRsp";
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // iAmount is a primitive, so it is written on every call. The list at tag 1 is written
        // only when non-null.
        jceOutputStream.write(this.iAmount, 0);
        if (this.vAmount != null) {
            jceOutputStream.write(this.vAmount, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.iAmount = jceInputStream.read(this.iAmount, 0, false);
        // The single element must be present, because the stream uses the template's element to
        // learn which type to build for each entry.
        if (cache_vAmount == null) {
            cache_vAmount = new ArrayList<>();
            cache_vAmount.add(new AmountItem());
        }
        // Tag 1 is optional, and the decoded list becomes this object's own vAmount.
        this.vAmount = (ArrayList) jceInputStream.read(cache_vAmount, 1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.iAmount, "iAmount");
        jceDisplayer.display(this.vAmount, "vAmount");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NotificationAmountRsp notificationAmountRsp = (NotificationAmountRsp) obj;
        if (!JceUtil.equals(this.iAmount, notificationAmountRsp.iAmount) || !JceUtil.equals(this.vAmount, notificationAmountRsp.vAmount)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the two per-field hashes in the same order that equals checks them.
     */
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iAmount), JceUtil.hashCode(this.vAmount)});
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
