/*
 * Three strings carried as JCE tags 0, 1 and 2, with readFrom and writeTo mirroring each other.
 * display, equals and hashCode cover the same three fields in the same order. With no nested
 * structs, no prototype cache is needed.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MultiLangBase extends JceStruct implements Cloneable {
    public String sLangCode = "";
    public String sLang = "";
    public String sLangEng = "";

    public String className() {
        return "VF.MultiLangBase";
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
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.sLangCode, "sLangCode");
        jceDisplayer.display(this.sLang, "sLang");
        jceDisplayer.display(this.sLangEng, "sLangEng");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MultiLangBase multiLangBase = (MultiLangBase) obj;
        return JceUtil.equals(this.sLangCode, multiLangBase.sLangCode) && JceUtil.equals(this.sLang, multiLangBase.sLang) && JceUtil.equals(this.sLangEng, multiLangBase.sLangEng);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MultiLangBase";
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields, in the same order, that equals compares, so equal
        // instances give equal hashes.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sLangCode), JceUtil.hashCode(this.sLang), JceUtil.hashCode(this.sLangEng)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each string is read as optional, so a stream carrying only some of the tags still
        // decodes.
        this.sLangCode = jceInputStream.readString(0, false);
        this.sLang = jceInputStream.readString(1, false);
        this.sLangEng = jceInputStream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null string is skipped, which leaves its tag absent; the empty-string default is still
        // written.
        String sLangCode = this.sLangCode;
        if (sLangCode != null) {
            jceOutputStream.write(sLangCode, 0);
        }
        String sLang = this.sLang;
        if (sLang != null) {
            jceOutputStream.write(sLang, 1);
        }
        String sLangEng = this.sLangEng;
        if (sLangEng != null) {
            jceOutputStream.write(sLangEng, 2);
        }
    }

    public MultiLangBase() {
    }

    /**
     * Values are stored as passed; passing null for one of them makes writeTo drop that tag.
     */
    public MultiLangBase(String sLangCode, String sLang, String sLangEng) {
        this.sLangCode = sLangCode;
        this.sLang = sLang;
        this.sLangEng = sLangEng;
    }
}
