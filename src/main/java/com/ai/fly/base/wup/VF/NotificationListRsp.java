/*
 * Response holding a list of Notification records at tag 0 and a long lNextId at tag 1, converted
 * to and from the JCE tagged format. Here the list comes first and the long second, the reverse of
 * the other responses in this package. readFrom decodes the list through a static one-element
 * template created on the first read and shared by every instance. Each decoded element is a
 * Notification, so the list's wire content depends on that class's thirteen-tag layout.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationListRsp extends JceStruct implements Cloneable {
    /**
     * Prototype list holding one empty Notification so the stream knows which element type to
     * decode at tag 0. It never holds response data.
     */
    public static ArrayList<Notification> cache_vNotification;
    public long lNextId = 0;
    public ArrayList<Notification> vNotification = null;

    public NotificationListRsp() {
    }

    /**
     * Stores the given list reference directly, with the list first and lNextId second, matching
     * tag order.
     */
    public NotificationListRsp(ArrayList<Notification> vNotification, long lNextId) {
        this.vNotification = vNotification;
        this.lNextId = lNextId;
    }

    public String className() {
        return "VF.NotificationListRsp";
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.NotificationListRsp";
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // A null list leaves tag 0 out, while lNextId at tag 1 is written on every call.
        if (this.vNotification != null) {
            jceOutputStream.write(this.vNotification, 0);
        }
        jceOutputStream.write(this.lNextId, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Created only when still null, so later reads on any instance reuse the same template.
        if (cache_vNotification == null) {
            cache_vNotification = new ArrayList<>();
            cache_vNotification.add(new Notification());
        }
        // The decoded list is cast to ArrayList and becomes this object's vNotification. A missing
        // tag 0 is accepted because the read is optional.
        this.vNotification = (ArrayList) jceInputStream.read(cache_vNotification, 0, false);
        this.lNextId = jceInputStream.read(this.lNextId, 1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.vNotification, "vNotification");
        jceDisplayer.display(this.lNextId, "lNextId");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NotificationListRsp notificationListRsp = (NotificationListRsp) obj;
        if (!JceUtil.equals(this.vNotification, notificationListRsp.vNotification) || !JceUtil.equals(this.lNextId, notificationListRsp.lNextId)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the list hash and the lNextId hash in the same order that equals compares them.
     */
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.vNotification), JceUtil.hashCode(this.lNextId)});
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
