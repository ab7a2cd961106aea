/*
 * Holds the reply to a user info update: a message string at tag 0 and a UserBase at tag 1. It is
 * serialized with JCE, and readFrom and writeTo must keep these tags in step. equals, hashCode and
 * display cover both fields. The static cache_tBase is shared by all instances and is created on
 * the first read.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SetUserInfoRsp extends JceStruct implements Cloneable {
    /**
     * This is a shared type template for decoding tag 1. It is allocated once, the first time
     * readFrom runs.
     */
    public static UserBase cache_tBase;
    public UserBase tBase = null;
    public String sMsg = "";

    public SetUserInfoRsp() {
    }

    /**
     * The parameters follow tag order: msg is tag 0 and userBase is tag 1.
     */
    public SetUserInfoRsp(String msg, UserBase userBase) {
        this.sMsg = msg;
        this.tBase = userBase;
    }

    public String className() {
        return "VF.SetUserInfoRsp";
    }

    @Override
    public Object clone() {
        try {
            // The copy is shallow and shares the same UserBase object as the original.
            return (SetUserInfoRsp) super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.tBase, "tBase");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SetUserInfoRsp setUserInfoRsp = (SetUserInfoRsp) obj;
        return JceUtil.equals(this.sMsg, setUserInfoRsp.sMsg) && JceUtil.equals(this.tBase, setUserInfoRsp.tBase);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.SetUserInfoRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.tBase)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The string is read first because it has the lower tag; the cache is checked only
        // afterwards, just before tag 1 needs it.
        this.sMsg = jceInputStream.readString(0, false);
        if (cache_tBase == null) {
            cache_tBase = new UserBase();
        }
        this.tBase = (UserBase) jceInputStream.read(cache_tBase, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Both fields are references, so a reply with both null writes nothing at all.
        String msg = this.sMsg;
        if (msg != null) {
            jceOutputStream.write(msg, 0);
        }
        UserBase userBase = this.tBase;
        if (userBase != null) {
            jceOutputStream.write(userBase, 1);
        }
    }
}
