/*
 * Holds a response made of a message string, a list of MultiLangBase entries and a
 * button-visibility flag, and converts it to and from the JCE tagged binary format. writeTo emits
 * the fields under tags 0, 1 and 2, and readFrom reads the same tags back in the same order, so
 * any change to one must be matched in the other. The static cache_vMultiLang list is built on the
 * first read and then reused by every later read on any instance. equals, hashCode and display all
 * walk the same three fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiLangRsp extends JceStruct implements Cloneable {
    /**
     * Shared prototype list, not response data: its single MultiLangBase element tells the input
     * stream which element type to decode for tag 1.
     */
    public static ArrayList<MultiLangBase> cache_vMultiLang;
    public String sMsg = "";
    public ArrayList<MultiLangBase> vMultiLang = null;
    public boolean bBtnVisible = false;

    public MultiLangRsp() {
    }

    public MultiLangRsp(String sMsg, ArrayList<MultiLangBase> vMultiLang, boolean bBtnVisible) {
        this.sMsg = sMsg;
        this.vMultiLang = vMultiLang;
        this.bBtnVisible = bBtnVisible;
    }

    public String className() {
        return "VF.MultiLangRsp";
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MultiLangRsp";
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // A null sMsg or vMultiLang is skipped, so its tag is missing from the output. The boolean
        // at tag 2 is written on every call.
        if (this.sMsg != null) {
            jceOutputStream.write(this.sMsg, 0);
        }
        if (this.vMultiLang != null) {
            jceOutputStream.write(this.vMultiLang, 1);
        }
        jceOutputStream.write(this.bBtnVisible, 2);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
        // The prototype is created lazily, once per class rather than once per instance. A second
        // read finds it non-null and reuses it.
        if (cache_vMultiLang == null) {
            cache_vMultiLang = new ArrayList<>();
            cache_vMultiLang.add(new MultiLangBase());
        }
        // Tag 1 is optional, and the template passed in is the shared cache rather than this
        // object's own list.
        this.vMultiLang = (ArrayList) jceInputStream.read(cache_vMultiLang, 1, false);
        this.bBtnVisible = jceInputStream.read(this.bBtnVisible, 2, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.vMultiLang, "vMultiLang");
        jceDisplayer.display(this.bBtnVisible, "bBtnVisible");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MultiLangRsp multiLangRsp = (MultiLangRsp) obj;
        if (!JceUtil.equals(this.sMsg, multiLangRsp.sMsg) || !JceUtil.equals(this.vMultiLang, multiLangRsp.vMultiLang) || !JceUtil.equals(this.bBtnVisible, multiLangRsp.bBtnVisible)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMultiLang), JceUtil.hashCode(this.bBtnVisible)});
    }

    /**
     * Returns the result of super.clone(), or null if the clone call throws
     * CloneNotSupportedException.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
