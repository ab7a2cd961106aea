/*
 * Holds nine string fields and converts them to and from JCE tagged binary under tags 0 to 8. It
 * has no nested structs, so unlike the request classes it keeps no static prototype. writeTo skips
 * null fields and readFrom reads every tag as optional, so the two must agree on the tag of each
 * field. equals, hashCode and display cover all nine fields in tag order.
 */
package com.ai.fly.base.wup.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class STSRsp extends JceStruct implements Cloneable {

    /**
     * Every field defaults to an empty string, so a fresh instance writes all nine tags; only
     * fields set to null are left out.
     */
    public String sMsg = "";
    public String sAccessKeySecret = "";
    public String sAccessKeyId = "";
    public String sSecurityToken = "";
    public String sExpiration = "";
    public String sDomain = "";
    public String sFilename = "";
    public String sEndpoint = "";
    public String sBucketName = "";

    public STSRsp() {
    }

    /**
     * Stores every argument as given; a null argument is kept and later makes writeTo omit that
     * tag.
     */
    public STSRsp(String sMsg, String sAccessKeySecret, String sAccessKeyId, String sSecurityToken, String sExpiration, String sDomain, String sFilename, String sEndpoint, String sBucketName) {
        this.sMsg = sMsg;
        this.sAccessKeySecret = sAccessKeySecret;
        this.sAccessKeyId = sAccessKeyId;
        this.sSecurityToken = sSecurityToken;
        this.sExpiration = sExpiration;
        this.sDomain = sDomain;
        this.sFilename = sFilename;
        this.sEndpoint = sEndpoint;
        this.sBucketName = sBucketName;
    }

    public String className() {
        return "ZCOMM.STSRsp";
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.sMsg, "sMsg");
        displayer.display(this.sAccessKeySecret, "sAccessKeySecret");
        displayer.display(this.sAccessKeyId, "sAccessKeyId");
        displayer.display(this.sSecurityToken, "sSecurityToken");
        displayer.display(this.sExpiration, "sExpiration");
        displayer.display(this.sDomain, "sDomain");
        displayer.display(this.sFilename, "sFilename");
        displayer.display(this.sEndpoint, "sEndpoint");
        displayer.display(this.sBucketName, "sBucketName");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Exact class comparison, so a subclass instance never equals an STSRsp.
        if (getClass() != o.getClass()) {
            return false;
        }
        STSRsp other = (STSRsp) o;
        if (!JceUtil.equals(this.sMsg, other.sMsg)) {
            return false;
        }
        if (!JceUtil.equals(this.sAccessKeySecret, other.sAccessKeySecret)) {
            return false;
        }
        if (!JceUtil.equals(this.sAccessKeyId, other.sAccessKeyId)) {
            return false;
        }
        if (!JceUtil.equals(this.sSecurityToken, other.sSecurityToken)) {
            return false;
        }
        if (!JceUtil.equals(this.sExpiration, other.sExpiration)) {
            return false;
        }
        if (!JceUtil.equals(this.sDomain, other.sDomain)) {
            return false;
        }
        if (!JceUtil.equals(this.sFilename, other.sFilename)) {
            return false;
        }
        if (!JceUtil.equals(this.sEndpoint, other.sEndpoint)) {
            return false;
        }
        if (!JceUtil.equals(this.sBucketName, other.sBucketName)) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.ZCOMM.STSRsp";
    }

    public Object clone() {
        Object cloned = null;
        try {
            // If super.clone throws, the exception is dropped and null is returned.
            cloned = super.clone();
        } catch (CloneNotSupportedException ignored) {

        }
        return cloned;
    }

    public int hashCode() {
        // Nine slots in tag order, folded by Arrays.hashCode as 31 * acc + slot starting from 1,
        // so moving a value between two fields changes the hash.
        int[] hashes = new int[9];
        hashes[0] = JceUtil.hashCode(this.sMsg);
        hashes[1] = JceUtil.hashCode(this.sAccessKeySecret);
        hashes[2] = JceUtil.hashCode(this.sAccessKeyId);
        hashes[3] = JceUtil.hashCode(this.sSecurityToken);
        hashes[4] = JceUtil.hashCode(this.sExpiration);
        hashes[5] = JceUtil.hashCode(this.sDomain);
        hashes[6] = JceUtil.hashCode(this.sFilename);
        hashes[7] = JceUtil.hashCode(this.sEndpoint);
        hashes[8] = JceUtil.hashCode(this.sBucketName);
        return Arrays.hashCode(hashes);
    }

    public void readFrom(JceInputStream stream) {
        // Tags are read in ascending order 0 to 8, matching writeTo; each field takes whatever
        // readString returns for its tag.
        this.sMsg = stream.readString(0, false);
        this.sAccessKeySecret = stream.readString(1, false);
        this.sAccessKeyId = stream.readString(2, false);
        this.sSecurityToken = stream.readString(3, false);
        this.sExpiration = stream.readString(4, false);
        this.sDomain = stream.readString(5, false);
        this.sFilename = stream.readString(6, false);
        this.sEndpoint = stream.readString(7, false);
        this.sBucketName = stream.readString(8, false);
    }

    public void writeTo(JceOutputStream stream) {
        // Each string is written only when non-null, so a field that is null leaves a gap in the
        // tag sequence that readFrom treats as a missing optional tag.
        if (this.sMsg != null) {
            stream.write(this.sMsg, 0);
        }
        if (this.sAccessKeySecret != null) {
            stream.write(this.sAccessKeySecret, 1);
        }
        if (this.sAccessKeyId != null) {
            stream.write(this.sAccessKeyId, 2);
        }
        if (this.sSecurityToken != null) {
            stream.write(this.sSecurityToken, 3);
        }
        if (this.sExpiration != null) {
            stream.write(this.sExpiration, 4);
        }
        if (this.sDomain != null) {
            stream.write(this.sDomain, 5);
        }
        if (this.sFilename != null) {
            stream.write(this.sFilename, 6);
        }
        if (this.sEndpoint != null) {
            stream.write(this.sEndpoint, 7);
        }
        if (this.sBucketName != null) {
            stream.write(this.sBucketName, 8);
        }
    }
}
