/*
 * Request wrapping a single UserId at JCE tag 0. readFrom decodes it through a shared prototype
 * created on first use, and writeTo writes it only when it is not null. With only one field,
 * display, equals and hashCode all reduce to that UserId.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MultiLangReq extends JceStruct implements Cloneable {
    /**
     * Prototype used only to tell the reader which struct to decode for tag 0; it is shared by
     * every instance.
     */
    public static UserId cache_tId;
    public UserId tId = null;

    public String className() {
        return "VF.MultiLangReq";
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ignored) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        new JceDisplayer(stringBuilder, level).display(this.tId, "tId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return JceUtil.equals(this.tId, ((MultiLangReq) obj).tId);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MultiLangReq";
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

        this.tId = (UserId) jceInputStream.read((JceStruct) cache_tId, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        // When tId is null nothing is written, so the encoded request has no fields at all.
        if (userId != null) {
            jceOutputStream.write((JceStruct) userId, 0);
        }
    }

    public MultiLangReq() {
    }

    public MultiLangReq(UserId tId) {
        this.tId = tId;
    }
}
