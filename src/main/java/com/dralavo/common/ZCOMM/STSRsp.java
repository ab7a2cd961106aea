/*
 * Response struct with nine string fields: a message, access key id and secret, a security token,
 * an expiration, and a domain, filename, endpoint and bucket name. writeTo emits them under tags 0
 * through 8 in declaration order, and readFrom reads the same tags back. Adding or renumbering a
 * field therefore means changing both methods, plus equals, hashCode and display. Every field
 * starts as an empty string, so a default-constructed instance writes all nine tags.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class STSRsp extends JceStruct implements Cloneable {

    /**
     * All nine fields are plain strings, including sExpiration, which is carried as text; none of
     * them is parsed or checked in this class.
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
     * Assigns all nine arguments as given; passing null for any of them makes writeTo omit that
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
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.sAccessKeySecret, "sAccessKeySecret");
        jceDisplayer.display(this.sAccessKeyId, "sAccessKeyId");
        jceDisplayer.display(this.sSecurityToken, "sSecurityToken");
        jceDisplayer.display(this.sExpiration, "sExpiration");
        jceDisplayer.display(this.sDomain, "sDomain");
        jceDisplayer.display(this.sFilename, "sFilename");
        jceDisplayer.display(this.sEndpoint, "sEndpoint");
        jceDisplayer.display(this.sBucketName, "sBucketName");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        STSRsp stsRsp = (STSRsp) o;
        // Stops at the first differing field, comparing in tag order; two instances are equal only
        // when all nine strings match under JceUtil.equals.
        return JceUtil.equals(this.sMsg, stsRsp.sMsg)
                && JceUtil.equals(this.sAccessKeySecret, stsRsp.sAccessKeySecret)
                && JceUtil.equals(this.sAccessKeyId, stsRsp.sAccessKeyId)
                && JceUtil.equals(this.sSecurityToken, stsRsp.sSecurityToken)
                && JceUtil.equals(this.sExpiration, stsRsp.sExpiration)
                && JceUtil.equals(this.sDomain, stsRsp.sDomain)
                && JceUtil.equals(this.sFilename, stsRsp.sFilename)
                && JceUtil.equals(this.sEndpoint, stsRsp.sEndpoint)
                && JceUtil.equals(this.sBucketName, stsRsp.sBucketName);
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.STSRsp";
    }

    @Override
    public int hashCode() {
        // Nine per-field hashes are folded by Arrays.hashCode as ((31 + h0) * 31 + h1) * 31 and so
        // on through h8. Reordering entries changes the hash values, but they stay consistent with
        // equals as long as the same nine fields are listed.
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sMsg),
                JceUtil.hashCode(this.sAccessKeySecret),
                JceUtil.hashCode(this.sAccessKeyId),
                JceUtil.hashCode(this.sSecurityToken),
                JceUtil.hashCode(this.sExpiration),
                JceUtil.hashCode(this.sDomain),
                JceUtil.hashCode(this.sFilename),
                JceUtil.hashCode(this.sEndpoint),
                JceUtil.hashCode(this.sBucketName)
        });
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each tag from 0 to 8 is read as optional, and the numbers here must mirror writeTo
        // because the stream pairs values with fields by tag rather than by position.
        this.sMsg = jceInputStream.readString(0, false);
        this.sAccessKeySecret = jceInputStream.readString(1, false);
        this.sAccessKeyId = jceInputStream.readString(2, false);
        this.sSecurityToken = jceInputStream.readString(3, false);
        this.sExpiration = jceInputStream.readString(4, false);
        this.sDomain = jceInputStream.readString(5, false);
        this.sFilename = jceInputStream.readString(6, false);
        this.sEndpoint = jceInputStream.readString(7, false);
        this.sBucketName = jceInputStream.readString(8, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Each field is copied to a local, null-checked and written only if present, in the same
        // tag order that readFrom consumes.
        String msg = this.sMsg;
        if (msg != null) {
            jceOutputStream.write(msg, 0);
        }
        String accessKeySecret = this.sAccessKeySecret;
        if (accessKeySecret != null) {
            jceOutputStream.write(accessKeySecret, 1);
        }
        String accessKeyId = this.sAccessKeyId;
        if (accessKeyId != null) {
            jceOutputStream.write(accessKeyId, 2);
        }
        String securityToken = this.sSecurityToken;
        if (securityToken != null) {
            jceOutputStream.write(securityToken, 3);
        }
        String expiration = this.sExpiration;
        if (expiration != null) {
            jceOutputStream.write(expiration, 4);
        }
        String domain = this.sDomain;
        if (domain != null) {
            jceOutputStream.write(domain, 5);
        }
        String filename = this.sFilename;
        if (filename != null) {
            jceOutputStream.write(filename, 6);
        }
        String endpoint = this.sEndpoint;
        if (endpoint != null) {
            jceOutputStream.write(endpoint, 7);
        }
        String bucketName = this.sBucketName;
        if (bucketName != null) {
            jceOutputStream.write(bucketName, 8);
        }
    }
}
