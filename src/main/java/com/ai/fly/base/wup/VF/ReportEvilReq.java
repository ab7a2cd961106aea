/*
 * Request body for reporting content: the reporting user, a reason code, a type code, a resource
 * id, an extra resource id and an email, carried as JCE tags 0 through 5. writeTo emits the tags
 * in ascending order, and readFrom reads them back in the same order. Only the user id and the
 * email can be left out of the output, when they are null. The user id is decoded against a static
 * UserId instance shared by the whole class.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportEvilReq extends JceStruct implements Cloneable {

    /**
     * Static and shared by every ReportEvilReq; it is built on the first readFrom and kept
     * afterwards.
     */
    public static UserId cache_tId;
    /**
     * 用户ID
     */
    public UserId tId = null;
    /**
     * 举报原因
     */
    public int iReason = 0;
    /**
     * 类型
     */
    public int iType = 0;
    /**
     * 资源id
     */
    public long lId = 0L;
    /**
     * 扩展资源id
     */
    public long lExId = 0L;
    /**
     * 邮箱
     */
    public String sEmail = "";

    public ReportEvilReq() {
    }

    /**
     * Assigns the fields as given, keeping the UserId reference and accepting a null email, which
     * writeTo will then omit.
     */
    public ReportEvilReq(UserId tId, int iReason, int iType, long lId, long lExId, String sEmail) {
        this.tId = tId;
        this.iReason = iReason;
        this.iType = iType;
        this.lId = lId;
        this.lExId = lExId;
        this.sEmail = sEmail;
    }

    public String className() {
        return "VF.ReportEvilReq";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(tId, "tId");
        _os.display(iReason, "iReason");
        _os.display(iType, "iType");
        _os.display(lId, "lId");
        _os.display(lExId, "lExId");
        _os.display(sEmail, "sEmail");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Safe cast, since the exact-class check above has passed.
        ReportEvilReq other = (ReportEvilReq) obj;
        return
                JceUtil.equals(tId, other.tId) &&
                        JceUtil.equals(iReason, other.iReason) &&
                        JceUtil.equals(iType, other.iType) &&
                        JceUtil.equals(lId, other.lId) &&
                        JceUtil.equals(lExId, other.lExId) &&
                        JceUtil.equals(sEmail, other.sEmail);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.ReportEvilReq";
    }

    @Override
    public int hashCode() {
        // Six slots in tag order, combined by Arrays.hashCode as 31*result + slot starting from 1,
        // so swapping two field values changes the hash.
        int[] hashCodes = new int[6];
        hashCodes[0] = JceUtil.hashCode(tId);
        hashCodes[1] = JceUtil.hashCode(iReason);
        hashCodes[2] = JceUtil.hashCode(iType);
        hashCodes[3] = JceUtil.hashCode(lId);
        hashCodes[4] = JceUtil.hashCode(lExId);
        hashCodes[5] = JceUtil.hashCode(sEmail);
        return Arrays.hashCode(hashCodes);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Ensures a non-null UserId exists to pass for tag 0 before anything is decoded.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // Numeric reads fall back to the current value, so reason, type and both ids stay
        // unchanged (0 on a fresh object) when their tags are absent.
        this.iReason = _is.read(this.iReason, 1, false);
        this.iType = _is.read(this.iType, 2, false);
        this.lId = _is.read(this.lId, 3, false);
        this.lExId = _is.read(this.lExId, 4, false);
        // The email read has no fallback, unlike the numeric fields above.
        this.sEmail = _is.readString(5, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null user id omits tag 0; the four numeric fields are always written.
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        _os.write(this.iReason, 1);
        _os.write(this.iType, 2);
        _os.write(this.lId, 3);
        _os.write(this.lExId, 4);
        // A null email omits tag 5, while an empty one is still written.
        if (null != this.sEmail) {
            _os.write(this.sEmail, 5);
        }
    }
}
