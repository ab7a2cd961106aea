/*
 * Request struct holding a UserId and two longs, converted to and from JCE tagged binary. Its
 * shape matches CompositeMomReq, except that tags 1 and 2 carry lNextId and lExId rather than lId
 * and lNextId. The nested UserId is decoded through this class's own static cache_tId, which is
 * separate from the one in CompositeMomReq.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 喜爱动态列表请求
 **/
public class FavorMomentListReq extends JceStruct implements Cloneable {
  public UserId tId = null;
  public long lNextId = 0L;
  public long lExId = 0L;

  public FavorMomentListReq() {
  }

  public FavorMomentListReq(UserId tId, long lNextId, long lExId) {
    this.tId = tId;
    this.lNextId = lNextId;
    this.lExId = lExId;
  }

  public String className() {
    return "VF.FavorMomentListReq";
  }

  public String fullClassName() {
    return "com.ai.fly.base.wup.VF.FavorMomentListReq";
  }

  public void readFrom(JceInputStream jceInputStream) {
    // The UserId prototype tells the stream which struct to build for tag 0. It is created on the
    // first read and then shared.
    if(cache_tId == null) {
      cache_tId = new UserId();
    }
    this.tId = (UserId)jceInputStream.read(cache_tId, 0, false);
    this.lNextId = jceInputStream.read(this.lNextId, 1, false);
    // Both longs fall back to their current values when their tags are absent.
    this.lExId = jceInputStream.read(this.lExId, 2, false);
  }

  /**
   * A null tId leaves tag 0 absent, which readFrom tolerates because it reads that tag as
   * optional.
   */
  public void writeTo(JceOutputStream jceOutputStream) {
    if(this.tId != null) {
      jceOutputStream.write(this.tId, 0);
    }

    jceOutputStream.write(this.lNextId, 1);
    jceOutputStream.write(this.lExId, 2);
  }

  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.tId, "tId");
    displayer.display(this.lNextId, "lNextId");
    displayer.display(this.lExId, "lExId");
  }

  public boolean equals(Object o) {
    if(this == o) {
      return true;
    }
    if(o != null && this.getClass() == o.getClass()) {
      FavorMomentListReq other = (FavorMomentListReq)o;
      // Returns false if tId, lNextId or lExId differs.
      return !JceUtil.equals(this.tId, other.tId) || !JceUtil.equals(this.lNextId, other.lNextId) || !JceUtil.equals(this.lExId, other.lExId)?false:true;
    }
    return false;
  }

  public int hashCode() {
    return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lNextId), JceUtil.hashCode(this.lExId)});
  }

  public Object clone() {
    Object o = null;

    try {
      o = super.clone();
    } catch (CloneNotSupportedException e) {
      ;
    }

    return o;
  }
  /**
   * Shared decode template for tag 0.
   */
  public static UserId cache_tId;
}
