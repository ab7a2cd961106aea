/*
 * Holds a status message, a list of CommentWrap entries and a long id, and converts them to and
 * from the JCE tagged binary format. readFrom and writeTo must agree on tags 0, 1 and 2, because
 * the reader matches fields by tag and not by position. readFrom fills the static cache_vComment
 * list before it reads the list field.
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
 * 获取评论列表响应
 **/
public class CommentInfoRsp extends JceStruct implements Cloneable {
  public String sMsg = "";
  public ArrayList<CommentWrap> vComment = null;
  public long lNextId = 0L;

  public CommentInfoRsp() {
  }

  public CommentInfoRsp(String sMsg, ArrayList<CommentWrap> vComment, long lNextId) {
    this.sMsg = sMsg;
    this.vComment = vComment;
    this.lNextId = lNextId;
  }

  public String className() {
    return "VF.CommentInfoRsp";
  }

  public String fullClassName() {
    return "com.ai.fly.base.wup.VF.CommentInfoRsp";
  }

  /**
   * Every read is marked optional, so input that lacks a tag does not make decoding throw.
   */
  public void readFrom(JceInputStream jceInputStream) {
    this.sMsg = jceInputStream.readString(0, false);
    // The list is decoded through a one-element prototype whose entry tells the stream which
    // element type to build. It is created on the first read and then shared by every instance.
    if(cache_vComment == null) {
      cache_vComment = new ArrayList<CommentWrap>();
      CommentWrap wrap = new CommentWrap();
      cache_vComment.add(wrap);
    }

    this.vComment = (ArrayList)jceInputStream.read(cache_vComment, 1, false);
    // The current value is passed as the default, so lNextId keeps it when tag 2 is absent.
    this.lNextId = jceInputStream.read(this.lNextId, 2, false);
  }

  /**
   * Null references are skipped, so no tag is written for them. lNextId is a primitive and is
   * always written.
   */
  public void writeTo(JceOutputStream jceOutputStream) {
    if(this.sMsg != null) {
      jceOutputStream.write(this.sMsg, 0);
    }

    if(this.vComment != null) {
      jceOutputStream.write(this.vComment, 1);
    }

    jceOutputStream.write(this.lNextId, 2);
  }

  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sMsg, "sMsg");
    displayer.display(this.vComment, "vComment");
    displayer.display(this.lNextId, "lNextId");
  }

  public boolean equals(Object o) {
    if(this == o) {
      return true;
    }
    if(o != null && this.getClass() == o.getClass()) {
      CommentInfoRsp other = (CommentInfoRsp)o;
      // Yields false as soon as any of the three fields differs, and true only when all match.
      return !JceUtil.equals(this.sMsg, other.sMsg) || !JceUtil.equals(this.vComment, other.vComment) || !JceUtil.equals(this.lNextId, other.lNextId)?false:true;
    }
    return false;
  }

  public int hashCode() {
    return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vComment), JceUtil.hashCode(this.lNextId)});
  }

  /**
   * The class implements Cloneable, so the catch branch, which would leave null, is not expected
   * to run.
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
   * Element-type template for the list at tag 1, created lazily by readFrom.
   */
  public static ArrayList<CommentWrap> cache_vComment;
}
