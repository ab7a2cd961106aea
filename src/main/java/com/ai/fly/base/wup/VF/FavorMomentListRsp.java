/*
 * Response struct carrying a message, a list of MomentWrap items and a long id under JCE tags 0, 1
 * and 2. readFrom prepares the static cache_vMomWrap with one MomentWrap so the stream knows the
 * list's element type. writeTo emits the same tags and skips null references. Its layout is
 * identical to CompositeMomRsp, with its own separate cache and className.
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
 * 喜爱动态列表返回
 **/
public class FavorMomentListRsp extends JceStruct implements Cloneable {
  public String sMsg = "";
  public ArrayList<MomentWrap> vMomWrap = null;
  public long lNextId = 0L;

  public FavorMomentListRsp() {
  }

  public FavorMomentListRsp(String sMsg, ArrayList<MomentWrap> vMomWrap, long lNextId) {
    this.sMsg = sMsg;
    this.vMomWrap = vMomWrap;
    this.lNextId = lNextId;
  }

  public String className() {
    return "VF.FavorMomentListRsp";
  }

  public String fullClassName() {
    return "com.ai.fly.base.wup.VF.FavorMomentListRsp";
  }

  public void readFrom(JceInputStream jceInputStream) {
    this.sMsg = jceInputStream.readString(0, false);
    // Created lazily on the first decode and reused by all later ones across instances. Its single
    // element is only a type hint.
    if(cache_vMomWrap == null) {
      cache_vMomWrap = new ArrayList<MomentWrap>();
      MomentWrap wrap = new MomentWrap();
      cache_vMomWrap.add(wrap);
    }

    // The read is marked optional, so an absent tag 1 does not make decoding fail.
    this.vMomWrap = (ArrayList)jceInputStream.read(cache_vMomWrap, 1, false);
    this.lNextId = jceInputStream.read(this.lNextId, 2, false);
  }

  /**
   * A null message or list produces no tag, so the reader sees that field as missing. lNextId is
   * always written.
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
      FavorMomentListRsp other = (FavorMomentListRsp)o;
      // The three fields are compared in tag order, and any mismatch gives false.
      return !JceUtil.equals(this.sMsg, other.sMsg) || !JceUtil.equals(this.vMomWrap, other.vMomWrap) || !JceUtil.equals(this.lNextId, other.lNextId)?false:true;
    }
    return false;
  }

  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal objects hash alike.
    return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMomWrap), JceUtil.hashCode(this.lNextId)});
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
   * Template for decoding tag 1. Only readFrom sets it.
   */
  public static ArrayList<MomentWrap> cache_vMomWrap;
}
