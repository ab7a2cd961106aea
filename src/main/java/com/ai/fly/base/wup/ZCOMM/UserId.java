/*
 * Holds five user fields (an app id, a numeric uid, a version, a guid and a country) and moves
 * them through the Jce binary format. writeTo puts each field under a fixed tag from 0 to 4, and
 * readFrom reads the same tags back into this object. equals and hashCode both cover all five
 * fields, so two instances that compare equal also hash equal. display writes a readable dump of
 * the fields through JceDisplayer.
 */
package com.ai.fly.base.wup.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserId extends JceStruct implements Cloneable {
    public int iAppId;
    public long lUid;
    public String sCountry;
    public String sGuid;
    public String sVersion;

    /**
     * Strings start as empty rather than null, so writeTo emits all five tags for a default
     * instance.
     */
    public UserId() {
        this.iAppId = 0;
        this.lUid = 0;
        this.sVersion = "";
        this.sGuid = "";
        this.sCountry = "";
    }

    /**
     * The arguments are stored as given; a null string argument stays null and is then left out by
     * writeTo.
     */
    public UserId(int iAppId, long lUid, String sVersion, String sGuid, String sCountry) {
        this.iAppId = 0;
        this.lUid = 0;
        this.sVersion = "";
        this.sGuid = "";
        this.sCountry = "";
        this.iAppId = iAppId;
        this.lUid = lUid;
        this.sVersion = sVersion;
        this.sGuid = sGuid;
        this.sCountry = sCountry;
    }

    public String className() {
        return "ZCOMM.UserId";
    }

    @Override
    public Object clone() {
        try {
            // Because the class implements Cloneable, Object.clone returns a field-by-field copy
            // whose string fields refer to the same String objects as this one.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.iAppId, "iAppId");
        jceDisplayer.display(this.lUid, "lUid");
        jceDisplayer.display(this.sVersion, "sVersion");
        jceDisplayer.display(this.sGuid, "sGuid");
        jceDisplayer.display(this.sCountry, "sCountry");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals a plain UserId.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UserId userId = (UserId) obj;
        if (JceUtil.equals(this.iAppId, userId.iAppId) && JceUtil.equals(this.lUid, userId.lUid) && JceUtil.equals(this.sVersion, userId.sVersion) && JceUtil.equals(this.sGuid, userId.sGuid) && JceUtil.equals(this.sCountry, userId.sCountry)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.ZCOMM.UserId";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iAppId), JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.sVersion), JceUtil.hashCode(this.sGuid), JceUtil.hashCode(this.sCountry)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tags 0 to 4 must match the tags writeTo uses for the same fields, and each read passes
        // false as the required flag.
        this.iAppId = jceInputStream.read(this.iAppId, 0, false);
        this.lUid = jceInputStream.read(this.lUid, 1, false);
        this.sVersion = jceInputStream.readString(2, false);
        this.sGuid = jceInputStream.readString(3, false);
        this.sCountry = jceInputStream.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iAppId, 0);
        jceOutputStream.write(this.lUid, 1);
        String sVersion = this.sVersion;
        // A null string is skipped, so its tag does not appear in the stream at all.
        if (sVersion != null) {
            jceOutputStream.write(sVersion, 2);
        }
        String sGuid = this.sGuid;
        if (sGuid != null) {
            jceOutputStream.write(sGuid, 3);
        }
        String sCountry = this.sCountry;
        if (sCountry != null) {
            jceOutputStream.write(sCountry, 4);
        }
    }
}
