/*
 * Identity struct embedded by the request types of this package: an int app id, a long uid and
 * three strings for version, guid and country. writeTo encodes them under tags 0 to 4, readFrom
 * decodes the same tags, and each request class nests the whole struct under its own tag 0. equals
 * and hashCode cover all five fields, so two ids that differ only in sCountry are unequal.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserId extends JceStruct implements Cloneable {

    /**
     * The two numeric fields default to 0 and are written unconditionally, so an unset id still
     * sends tags 0 and 1.
     */
    public int iAppId = 0;
    public long lUid = 0L;
    public String sVersion = "";
    public String sGuid = "";
    public String sCountry = "";

    public UserId() {
    }

    public UserId(int iAppId, long lUid, String sVersion, String sGuid, String sCountry) {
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

        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return o;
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserId userId = (UserId) o;
        return JceUtil.equals(this.iAppId, userId.iAppId)
                && JceUtil.equals(this.lUid, userId.lUid)
                && JceUtil.equals(this.sVersion, userId.sVersion)
                && JceUtil.equals(this.sGuid, userId.sGuid)
                && JceUtil.equals(this.sCountry, userId.sCountry);
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.UserId";
    }

    @Override
    public int hashCode() {
        // The long lUid is reduced to an int by JceUtil.hashCode before it is folded in with the
        // other four field hashes.
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iAppId),
                JceUtil.hashCode(this.lUid),
                JceUtil.hashCode(this.sVersion),
                JceUtil.hashCode(this.sGuid),
                JceUtil.hashCode(this.sCountry)
        });
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each numeric read passes the field's current value as the fallback for an absent tag,
        // which for a freshly built instance is 0.
        this.iAppId = jceInputStream.read(this.iAppId, 0, false);
        this.lUid = jceInputStream.read(this.lUid, 1, false);
        this.sVersion = jceInputStream.readString(2, false);
        this.sGuid = jceInputStream.readString(3, false);
        this.sCountry = jceInputStream.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // iAppId and lUid are always written; only the string fields below are skipped when null.
        jceOutputStream.write(this.iAppId, 0);
        jceOutputStream.write(this.lUid, 1);
        String version = this.sVersion;
        if (version != null) {
            jceOutputStream.write(version, 2);
        }
        String guid = this.sGuid;
        if (guid != null) {
            jceOutputStream.write(guid, 3);
        }
        String country = this.sCountry;
        if (country != null) {
            jceOutputStream.write(country, 4);
        }
    }

}
