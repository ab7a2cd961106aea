/*
 * Holds a push-binding request made of a UserId, an int platform code, a device token and a mobile
 * info string, encoded in JCE tagged binary form at tags 0 to 3 in that order. writeTo always
 * writes iPlatform but skips tId and either string when they are null, and readFrom reads the same
 * four tags as optional. equals and hashCode both cover all four fields.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PushBindReq extends JceStruct
        implements Cloneable {
    /**
     * Shared by every instance and built on the first readFrom; used only as the template for
     * decoding tag 0.
     */
    public static UserId cache_tId;
    public UserId tId;
    public int iPlatform;
    public String sDeviceToken;
    public String sMobileInfo;

    public PushBindReq() {
        this.tId = null;
        this.iPlatform = 0;

        this.sDeviceToken = "";

        this.sMobileInfo = "";
    }

    /**
     * Arguments are stored as given after the defaults are set, so a null token or info string
     * survives and is later left out of writeTo.
     */
    public PushBindReq(UserId tId, int iPlatform, String sDeviceToken, String sMobileInfo) {
        this.tId = null;
        this.iPlatform = 0;

        this.sDeviceToken = "";

        this.sMobileInfo = "";

        this.tId = tId;
        this.iPlatform = iPlatform;
        this.sDeviceToken = sDeviceToken;
        this.sMobileInfo = sMobileInfo;
    }

    public String className() {
        return "ZCOMM.PushBindReq";
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.PushBindReq";
    }

    public void writeTo(JceOutputStream stream) {
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }
        stream.write(this.iPlatform, 1);
        if (this.sDeviceToken != null) {
            stream.write(this.sDeviceToken, 2);
        }
        if (this.sMobileInfo != null)
            stream.write(this.sMobileInfo, 3);
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.tId, "tId");
        displayer.display(this.iPlatform, "iPlatform");
        displayer.display(this.sDeviceToken, "sDeviceToken");
        displayer.display(this.sMobileInfo, "sMobileInfo");
    }

    public void readFrom(JceInputStream stream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = ((UserId) stream.read(cache_tId, 0, false));

        // The current iPlatform is the fallback, so a missing tag 1 leaves the value unchanged,
        // which is 0 on a freshly built instance.
        this.iPlatform = stream.read(this.iPlatform, 1, false);

        this.sDeviceToken = stream.readString(2, false);

        this.sMobileInfo = stream.readString(3, false);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        PushBindReq other = (PushBindReq) o;
        // JceUtil.equals is used for the int field too, keeping one comparison form across all
        // four fields.
        return (JceUtil.equals(this.tId, other.tId)) && (JceUtil.equals(this.iPlatform, other.iPlatform)) && (JceUtil.equals(this.sDeviceToken, other.sDeviceToken)) && (JceUtil.equals(this.sMobileInfo, other.sMobileInfo));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iPlatform), JceUtil.hashCode(this.sDeviceToken), JceUtil.hashCode(this.sMobileInfo)});
    }

    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }
}
