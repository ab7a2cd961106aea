/*
 * Bundles a UserId, an int platform code and a device token string into one request and converts
 * them to and from JCE tagged binary under tags 0, 1 and 2. readFrom decodes tId through the
 * shared cache_tId prototype, which it creates on first use, and writeTo skips fields that are
 * null. equals, hashCode and display cover the same three fields.
 */
package com.ai.fly.base.wup.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PushBindReq extends JceStruct implements Cloneable {
    /**
     * UserId prototype shared by all instances, created lazily by readFrom and passed to the
     * stream so it knows what type to decode for tag 0; writeTo never touches it.
     */
    public static UserId cache_tId;

    public UserId tId = null;
    public int iPlatform = 0;
    public String sDeviceToken = "";

    public PushBindReq() {
    }

    public PushBindReq(UserId tId, int iPlatform, String sDeviceToken) {
        this.tId = tId;
        this.iPlatform = iPlatform;
        this.sDeviceToken = sDeviceToken;
    }

    public String className() {
        return "ZCOMM.PushBindReq";
    }

    @Override
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.tId, "tId");
        displayer.display(this.iPlatform, "iPlatform");
        displayer.display(this.sDeviceToken, "sDeviceToken");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Exact class comparison, so subclasses never compare equal to a PushBindReq.
        if (getClass() != o.getClass()) {
            return false;
        }
        PushBindReq other = (PushBindReq) o;
        if (!(JceUtil.equals(this.tId, other.tId))) {
            return false;
        }
        if (!(JceUtil.equals(this.iPlatform, other.iPlatform))) {
            return false;
        }
        if (!(JceUtil.equals(this.sDeviceToken, other.sDeviceToken))) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.ZCOMM.PushBindReq";
    }

    @Override
    public Object clone() {
        Object cloned = null;
        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return cloned;
    }

    @Override
    public int hashCode() {
        // Slot hashes for tId, iPlatform and sDeviceToken are folded by Arrays.hashCode as ((31 +
        // h0) * 31 + h1) * 31 + h2.
        int[] hashes = new int[3];
        hashes[0] = JceUtil.hashCode(this.tId);
        hashes[1] = JceUtil.hashCode(this.iPlatform);
        hashes[2] = JceUtil.hashCode(this.sDeviceToken);
        return Arrays.hashCode(hashes);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Runs before the read below so that the read is handed a prototype object on every call;
        // once created it is reused by every later decode.
        if (PushBindReq.cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = ((UserId) stream.read(cache_tId, 0, false));
        // The current iPlatform goes in as the fallback, so a stream lacking tag 1 leaves it
        // unchanged.
        this.iPlatform = stream.read(this.iPlatform, 1, false);
        this.sDeviceToken = stream.readString(2, false);
    }

    public void writeTo(JceOutputStream stream) {
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }
        // iPlatform is written unconditionally, 0 included; tId and the token are left out when
        // null.
        stream.write(this.iPlatform, 1);
        if (this.sDeviceToken != null) {
            stream.write(this.sDeviceToken, 2);
        }
    }
}
