/*
 * Carries a request that sets user information: a UserId at tag 0, a UserBase at tag 1 and an int
 * eMod at tag 2. It is serialized with JCE, and readFrom and writeTo must use the same tag for
 * each field. The static struct caches are shared by all instances and are created lazily as
 * readFrom reaches each tag.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SetUserInfoReq extends JceStruct implements Cloneable {
    public static int cache_eMod;
    /**
     * Like cache_tId, this is a shared type template for its tag. It is created once, on the first
     * readFrom.
     */
    public static UserBase cache_tBase;
    public static UserId cache_tId;
    public UserBase tBase = null;
    public UserId tId = null;
    /**
     * eMod is an int at tag 2 that defaults to 0 and is always written, even when both structs are
     * null.
     */
    public int eMod = 0;

    public SetUserInfoReq() {
    }

    /**
     * The parameters follow tag order 0, 1, 2.
     */
    public SetUserInfoReq(UserId userId, UserBase userBase, int mod) {
        this.tId = userId;
        this.tBase = userBase;
        this.eMod = mod;
    }

    public String className() {
        return "VF.SetUserInfoReq";
    }

    @Override
    public Object clone() {
        try {
            return (SetUserInfoReq) super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.tBase, "tBase");
        jceDisplayer.display(this.eMod, "eMod");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SetUserInfoReq setUserInfoReq = (SetUserInfoReq) obj;
        return JceUtil.equals(this.tId, setUserInfoReq.tId) && JceUtil.equals(this.tBase, setUserInfoReq.tBase) && JceUtil.equals(this.eMod, setUserInfoReq.eMod);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.SetUserInfoReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.tBase), JceUtil.hashCode(this.eMod)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each cache is built just before the tag that needs it, so a read allocates at most one
        // new template object per struct type over the program's life.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        if (cache_tBase == null) {
            cache_tBase = new UserBase();
        }
        this.tBase = (UserBase) jceInputStream.read(cache_tBase, 1, false);
        // If tag 2 is absent, eMod stays at its current value.
        this.eMod = jceInputStream.read(this.eMod, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The two struct fields are written only when non-null.
        UserId userId = this.tId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        UserBase userBase = this.tBase;
        if (userBase != null) {
            jceOutputStream.write(userBase, 1);
        }
        jceOutputStream.write(this.eMod, 2);
    }
}
