/*
 * Request struct with a single UserId field, encoded at tag 0 by writeTo and decoded from tag 0 by
 * readFrom. Its shape matches STSReq, but its class-name strings and static template are its own.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 获取存储Token
 */
public class StorageTokenReq extends JceStruct implements Cloneable {

    /**
     * A static UserId template of its own, separate from the one in STSReq; built on the first
     * readFrom and shared by all StorageTokenReq instances.
     */
    public static UserId cache_tId;
    public UserId tId = null;

    public StorageTokenReq() {
    }

    public StorageTokenReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "ZCOMM.StorageTokenReq";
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
        // Because of the getClass check, an STSReq holding the same UserId is still unequal to
        // this object, even though both carry identical data.
        return JceUtil.equals(this.tId, ((StorageTokenReq) o).tId);
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.StorageTokenReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // Reads tag 0 as optional, so decoding succeeds when the sender omitted tId.
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
    }
}
