/*
 * Encodes a four-field JCE struct at tags 0 to 3: a UserId, a long moment id, and two ints.
 * readFrom decodes the tags in ascending order through a shared UserId template that it creates
 * lazily. writeTo mirrors that order and can leave out only the UserId. equals and hashCode both
 * cover all four fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostMomentFavorReq extends JceStruct implements Cloneable {
    /**
     * Static decode template for tag 0, shared by every instance and created on the first readFrom
     * call.
     */
    public static UserId cache_tId;
    public UserId tId = null;
    public long lMomId = 0;
    public int iOp = 0;
    public int iRobot = 0;

    public PostMomentFavorReq() {
    }

    public PostMomentFavorReq(UserId tId, long lMomId, int iOp, int iRobot) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.iOp = iOp;
        this.iRobot = iRobot;
    }

    public String className() {
        return "VF.PostMomentFavorReq";
    }

    @Override
    public Object clone() {
        // Returns whatever super.clone produces, or null when super.clone throws
        // CloneNotSupportedException.
        Object cloned = null;

        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (this.getClass() != o.getClass()) {
            return false;
        } else {
            PostMomentFavorReq other = (PostMomentFavorReq) o;
            // Compares tId, lMomId, iOp and iRobot in that order and stops at the first mismatch.
            return !JceUtil.equals(this.tId, other.tId) ? false : (!JceUtil.equals(this.lMomId, other.lMomId) ? false : (!JceUtil.equals(this.iOp, other.iOp) ? false : JceUtil.equals(this.iRobot, other.iRobot)));
        }
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PostMomentFavorReq";
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same four fields that equals compares.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.iOp),
                JceUtil.hashCode(this.iRobot)});
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // The template has to exist before the tag 0 read below uses it.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }

        this.tId = (UserId) stream.read(cache_tId, 0, false);
        this.lMomId = stream.read(this.lMomId, 1, false);
        // iOp and iRobot are read as ints at tags 2 and 3 and stored as decoded, with no range
        // check here.
        this.iOp = stream.read(this.iOp, 2, false);
        this.iRobot = stream.read(this.iRobot, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // Only tId can be left out. Tags 1 to 3 hold primitives and are always written, so a
        // default request encodes lMomId, iOp and iRobot as zeros.
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }

        stream.write(this.lMomId, 1);
        stream.write(this.iOp, 2);
        stream.write(this.iRobot, 3);
    }

    @Override
    public void display(StringBuilder builder, int level) {
        // Appends the four fields with their names at the given nesting level.
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.tId, "tId");
        displayer.display(this.lMomId, "lMomId");
        displayer.display(this.iOp, "iOp");
        displayer.display(this.iRobot, "iRobot");
    }
}
