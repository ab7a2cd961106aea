/*
 * Request struct holding just a UserId, encoded under tag 0 by writeTo and decoded from the same
 * tag by readFrom. Its equality, hash and display all depend on that single field.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 获取存储STS Token
 */
public class STSReq extends JceStruct implements Cloneable {

    /**
     * Template instance shared by all STSReq objects and created on the first readFrom; the stream
     * reader uses it to know the struct type for tag 0.
     */
    public static UserId cache_tId;
    public UserId tId = null;

    public STSReq() {
    }

    public STSReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "ZCOMM.STSReq";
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
        new JceDisplayer(sb, level).display(this.tId, "tId");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return JceUtil.equals(this.tId, ((STSReq) o).tId);
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.STSReq";
    }

    @Override
    public int hashCode() {
        // Wrapping one hash in an array gives 31 + h; for example, if JceUtil.hashCode(tId) is 5,
        // Arrays.hashCode returns 31 * 1 + 5 = 36.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        // A null tId writes nothing, leaving tag 0 absent; readFrom accepts that because it reads
        // the tag as optional.
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
    }
}
