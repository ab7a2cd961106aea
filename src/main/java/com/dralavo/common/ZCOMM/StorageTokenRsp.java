/*
 * Response struct carrying a message, an access token and its type, an integer expiration, and
 * domain, filename, cache-control and bucket-name strings. writeTo emits them under tags 0 to 7
 * and readFrom reads the same tags, so the two must be edited together along with equals, hashCode
 * and display. Unlike the string fields, iExpiration is a primitive and is written on every call.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class StorageTokenRsp extends JceStruct implements Cloneable {

    public String sMsg = "";
    public String sAccessToken = "";
    public String sTokenType = "";
    /**
     * As a primitive int this field can never be null, so it always appears on the wire at tag 3,
     * defaulting to 0.
     */
    public int iExpiration = 0;
    public String sDomain = "";
    public String sFilename = "";
    public String sCacheControl = "";
    public String sBucketName = "";

    public StorageTokenRsp() {
    }

    /**
     * Parameter order follows tag order 0 to 7; passing null for a string parameter drops that tag
     * from later output.
     */
    public StorageTokenRsp(String sMsg, String sAccessToken, String sTokenType, int iExpiration, String sDomain, String sFilename, String sCacheControl, String sBucketName) {
        this.sMsg = sMsg;
        this.sAccessToken = sAccessToken;
        this.sTokenType = sTokenType;
        this.iExpiration = iExpiration;
        this.sDomain = sDomain;
        this.sFilename = sFilename;
        this.sCacheControl = sCacheControl;
        this.sBucketName = sBucketName;
    }

    public String className() {
        return "ZCOMM.StorageTokenRsp";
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
        jceDisplayer.display(this.sAccessToken, "sAccessToken");
        jceDisplayer.display(this.sTokenType, "sTokenType");
        jceDisplayer.display(this.iExpiration, "iExpiration");
        jceDisplayer.display(this.sDomain, "sDomain");
        jceDisplayer.display(this.sFilename, "sFilename");
        jceDisplayer.display(this.sCacheControl, "sCacheControl");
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
        StorageTokenRsp storageTokenRsp = (StorageTokenRsp) o;
        // The int iExpiration goes through JceUtil.equals like the strings, keeping one uniform
        // chain in tag order.
        return JceUtil.equals(this.sMsg, storageTokenRsp.sMsg)
                && JceUtil.equals(this.sAccessToken, storageTokenRsp.sAccessToken)
                && JceUtil.equals(this.sTokenType, storageTokenRsp.sTokenType)
                && JceUtil.equals(this.iExpiration, storageTokenRsp.iExpiration)
                && JceUtil.equals(this.sDomain, storageTokenRsp.sDomain)
                && JceUtil.equals(this.sFilename, storageTokenRsp.sFilename)
                && JceUtil.equals(this.sCacheControl, storageTokenRsp.sCacheControl)
                && JceUtil.equals(this.sBucketName, storageTokenRsp.sBucketName);
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.StorageTokenRsp";
    }

    @Override
    public int hashCode() {
        // Eight per-field hashes, including the int, are folded by Arrays.hashCode; for a two-slot
        // array [1, 2] the formula gives 31 * (31 + 1) + 2 = 994, and here the same fold runs over
        // eight slots.
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sMsg),
                JceUtil.hashCode(this.sAccessToken),
                JceUtil.hashCode(this.sTokenType),
                JceUtil.hashCode(this.iExpiration),
                JceUtil.hashCode(this.sDomain),
                JceUtil.hashCode(this.sFilename),
                JceUtil.hashCode(this.sCacheControl),
                JceUtil.hashCode(this.sBucketName)
        });
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
        this.sAccessToken = jceInputStream.readString(1, false);
        this.sTokenType = jceInputStream.readString(2, false);
        // The current iExpiration is passed as the value to keep when tag 3 is absent, so a
        // missing expiration leaves the field as it was before the read.
        this.iExpiration = jceInputStream.read(this.iExpiration, 3, false);
        this.sDomain = jceInputStream.readString(4, false);
        this.sFilename = jceInputStream.readString(5, false);
        this.sCacheControl = jceInputStream.readString(6, false);
        this.sBucketName = jceInputStream.readString(7, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Strings are written only when non-null, in ascending tag order from 0 to 7, with the int
        // placed at tag 3.
        String msg = this.sMsg;
        if (msg != null) {
            jceOutputStream.write(msg, 0);
        }
        String accessToken = this.sAccessToken;
        if (accessToken != null) {
            jceOutputStream.write(accessToken, 1);
        }
        String tokenType = this.sTokenType;
        if (tokenType != null) {
            jceOutputStream.write(tokenType, 2);
        }
        // Written without a null check because an int always has a value; 0 is sent like any other
        // number.
        jceOutputStream.write(this.iExpiration, 3);
        String domain = this.sDomain;
        if (domain != null) {
            jceOutputStream.write(domain, 4);
        }
        String filename = this.sFilename;
        if (filename != null) {
            jceOutputStream.write(filename, 5);
        }
        String cacheControl = this.sCacheControl;
        if (cacheControl != null) {
            jceOutputStream.write(cacheControl, 6);
        }
        String bucketName = this.sBucketName;
        if (bucketName != null) {
            jceOutputStream.write(bucketName, 7);
        }
    }
}
