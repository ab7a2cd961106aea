/*
 * Response struct holding a message string, a list of MomentWrap items and a long id, serialized
 * under JCE tags 0, 1 and 2. readFrom fills the static cache_vMomWrap prototype first, because the
 * stream decodes list elements by the type of that prototype's single entry. Its layout matches
 * FavorMomentListRsp field for field, but the two are separate types with different className
 * values.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 动态列表返回
 **/
public class CompositeMomRsp extends JceStruct implements Cloneable {
  public String sMsg = "";
  public ArrayList<MomentWrap> vMomWrap = null;
  public long lNextId = 0L;

  public CompositeMomRsp() {
  }

  public CompositeMomRsp(String sMsg, ArrayList<MomentWrap> vMomWrap, long lNextId) {
    this.sMsg = sMsg;
    this.vMomWrap = vMomWrap;
    this.lNextId = lNextId;
  }

  public String className() {
    return "VF.CompositeMomRsp";
  }

  public String fullClassName() {
    return "com.ai.fly.base.wup.VF.CompositeMomRsp";
  }

  public void readFrom(JceInputStream jceInputStream) {
    this.sMsg = jceInputStream.readString(0, false);
    // Built on the first read and shared by every CompositeMomRsp instance. The lone MomentWrap
    // serves only as a type hint.
    if(cache_vMomWrap == null) {
      cache_vMomWrap = new ArrayList<MomentWrap>();
      MomentWrap wrap = new MomentWrap();
      cache_vMomWrap.add(wrap);
    }

    this.vMomWrap = (ArrayList)jceInputStream.read(cache_vMomWrap, 1, false);
    // lNextId keeps its current value when tag 2 is missing.
    this.lNextId = jceInputStream.read(this.lNextId, 2, false);
  }

  /**
   * A null message or list means its tag is left out entirely. lNextId is always emitted.
   */
  public void writeTo(JceOutputStream jceOutputStream) {
    if(this.sMsg != null) {
      jceOutputStream.write(this.sMsg, 0);
    }

    if(this.vMomWrap != null) {
      jceOutputStream.write(this.vMomWrap, 1);
    }

    jceOutputStream.write(this.lNextId, 2);
  }

  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sMsg, "sMsg");
    displayer.display(this.vMomWrap, "vMomWrap");
    displayer.display(this.lNextId, "lNextId");
  }

  public boolean equals(Object o) {
    if(this == o) {
      return true;
    }
    if(o != null && this.getClass() == o.getClass()) {
      CompositeMomRsp other = (CompositeMomRsp)o;
      // Gives false on the first differing field, and true when all three match.
      return !JceUtil.equals(this.sMsg, other.sMsg) || !JceUtil.equals(this.vMomWrap, other.vMomWrap) || !JceUtil.equals(this.lNextId, other.lNextId)?false:true;
    }
    return false;
  }

  public int hashCode() {
    return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMomWrap), JceUtil.hashCode(this.lNextId)});
  }

  /**
   * Returns the copy from super.clone, or null if that call throws.
   */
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
   * Element-type template for tag 1, filled lazily by readFrom.
   */
  public static ArrayList<MomentWrap> cache_vMomWrap;
}
