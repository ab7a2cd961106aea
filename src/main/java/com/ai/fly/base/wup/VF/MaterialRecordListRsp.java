/*
 * Holds a message, a list of record wrappers and the next paging cursor, moved through a JCE
 * tagged stream as tags 0, 1 and 2. writeTo leaves out sMsg and vRec when they are null but always
 * writes lNextId. readFrom reads all three tags as optional, so a stream missing some of them
 * still decodes. equals, hashCode and display all cover the same three fields in tag order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MaterialRecordListRsp extends JceStruct implements Cloneable {
    /**
     * Static and shared by all instances. readFrom builds it lazily as a one-element sample list
     * so that the stream reader knows which element type to decode for tag 1.
     */
    public static ArrayList<MaterRecordWrap> cache_vRec;
    public String sMsg = "";
    public ArrayList<MaterRecordWrap> vRec = null;
    public long lNextId = 0;

    public MaterialRecordListRsp() {
    }

    public MaterialRecordListRsp(String sMsg, ArrayList<MaterRecordWrap> vRec, long lNextId) {
        this.sMsg = sMsg;
        this.vRec = vRec;
        this.lNextId = lNextId;
    }

    public String className() {
        return "VF.MaterialRecordListRsp";
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer disWriter = new JceDisplayer(sb, level);
        disWriter.display(this.sMsg, "sMsg");
        disWriter.display(this.vRec, "vRec");
        disWriter.display(this.lNextId, "lNextId");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MaterialRecordListRsp _this = (MaterialRecordListRsp) o;
        if (!JceUtil.equals(this.sMsg, _this.sMsg) || !JceUtil.equals(this.vRec, _this.vRec) || !JceUtil.equals(this.lNextId, _this.lNextId)) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MaterialRecordListRsp";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vRec), JceUtil.hashCode(this.lNextId)});
    }

    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        if (cache_vRec == null) {
            cache_vRec = new ArrayList<>();
            // The single MaterRecordWrap is added inside the null check, so the sample is built
            // only once and always holds exactly one element.
            cache_vRec.add(new MaterRecordWrap());
        }
        // The raw cast is unchecked, and the element type rests on the sample element in
        // cache_vRec.
        this.vRec = (ArrayList) _is.read(cache_vRec, 1, false);
        this.lNextId = _is.read(this.lNextId, 2, false);
    }

    public void writeTo(JceOutputStream _os) {
        if (this.sMsg != null) {
            _os.write(this.sMsg, 0);
        }
        if (this.vRec != null) {
            _os.write(this.vRec, 1);
        }
        _os.write(this.lNextId, 2);
    }
}
