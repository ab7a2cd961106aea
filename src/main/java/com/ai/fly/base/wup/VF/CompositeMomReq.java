/*
 * Request struct holding a UserId and two long values, encoded to and from JCE tagged binary under
 * tags 0 to 2. The nested UserId is decoded through the static cache_tId prototype, which readFrom
 * creates on first use and all instances then share. writeTo leaves out tag 0 when tId is null,
 * while both longs are always written.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 动态列表请求
 **/
public class CompositeMomReq extends JceStruct implements Cloneable {
  public UserId tId = null;
  public long lId = 0L;
  public long lNextId = 0L;

  public CompositeMomReq() {
  }

  public CompositeMomReq(UserId tId, long lId, long lNextId) {
    this.tId = tId;
    this.lId = lId;
    this.lNextId = lNextId;
  }

  public String className() {
    return "VF.CompositeMomReq";
  }

  public String fullClassName() {
    return "com.ai.fly.base.wup.VF.CompositeMomReq";
  }

  public void readFrom(JceInputStream jceInputStream) {
    // The stream needs a UserId instance to know which struct type to decode at tag 0. One is made
    // lazily and reused.
    if(cache_tId == null) {
      cache_tId = new UserId();
    }
    this.tId = (UserId)jceInputStream.read(cache_tId, 0, false);
    // The current field values serve as defaults when tag 1 or tag 2 is absent.
    this.lId = jceInputStream.read(this.lId, 1, false);
    this.lNextId = jceInputStream.read(this.lNextId, 2, false);
  }

  public void writeTo(JceOutputStream jceOutputStream) {
    if(this.tId != null) {
      jceOutputStream.write(this.tId, 0);
    }

    jceOutputStream.write(this.lId, 1);
    jceOutputStream.write(this.lNextId, 2);
  }

  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.tId, "tId");
    displayer.display(this.lId, "lId");
    displayer.display(this.lNextId, "lNextId");
  }

  public boolean equals(Object o) {
    if(this == o) {
      return true;
    }
    if(o != null && this.getClass() == o.getClass()) {
      CompositeMomReq other = (CompositeMomReq)o;
      // All three fields must match for equality, and any difference yields false.
      return !JceUtil.equals(this.tId, other.tId) || !JceUtil.equals(this.lId, other.lId) || !JceUtil.equals(this.lNextId, other.lNextId)?false:true;
    }
    return false;
  }

  public int hashCode() {
    return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lId), JceUtil.hashCode(this.lNextId)});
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
   * Prototype used to decode tag 0. Only readFrom sets it.
   */
  public static UserId cache_tId;
}
