/*
 * Carries one comment record of twelve fields and converts it to and from the JCE tagged binary
 * format, using tags 0 to 11 in declaration order. readFrom and writeTo must keep the same tag for
 * each field. Renumbering one side breaks decoding of data written by the other. The class holds
 * no nested structs or lists, so it needs no static cache. CommentInfoRsp decodes its list through
 * a CommentWrap prototype, so each element of that list passes through this readFrom.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 评论
 **/
public class CommentWrap extends JceStruct implements Cloneable {
  //评论id
  public long lCommId = 0L;
  //动态id
  public long lMomId = 0L;
  //评论人
  public long lUid = 0L;
  //评论内容
  public String sContent = "";
  //评论时间
  public int iPostTime = 0;
  //昵称
  public String sNickname = "";
  //头像url
  public String sIconUrl = "";
  //评论点赞总数
  public int iFavorNum = 0;
  //点赞操作
  public int iOperate = 0;
  //父级评论id
  public long lParentCommId = 0L;
  //被回复人
  public long lReplyToUid = 0L;
  //被回复人昵称
  public String sReplyToNickname = "";

  /**
   * Keeps the field defaults: zero for the numbers and empty strings for the text.
   */
  public CommentWrap() {
  }

  /**
   * Assigns all twelve fields as given. Strings may be passed as null, in which case writeTo
   * leaves out their tags.
   */
  public CommentWrap(long lCommId, long lMomId, long lUid, String sContent, int iPostTime, String sNickname, String
          sIconUrl, int iFavorNum, int iOperate, long lParentCommId, long lReplyToUid, String sReplyToNickname) {
    this.lCommId = lCommId;
    this.lMomId = lMomId;
    this.lUid = lUid;
    this.sContent = sContent;
    this.iPostTime = iPostTime;
    this.sNickname = sNickname;
    this.sIconUrl = sIconUrl;
    this.iFavorNum = iFavorNum;
    this.iOperate = iOperate;
    this.lParentCommId = lParentCommId;
    this.lReplyToUid = lReplyToUid;
    this.sReplyToNickname = sReplyToNickname;
  }

  public String className() {
    return "VF.CommentWrap";
  }

  public String fullClassName() {
    return "com.ai.fly.base.wup.VF.CommentWrap";
  }

  /**
   * Each numeric read passes the field's current value as the default, so that field stays
   * unchanged when its tag is absent. The string reads take no default argument.
   */
  public void readFrom(JceInputStream jceInputStream) {
    this.lCommId = jceInputStream.read(this.lCommId, 0, false);
    this.lMomId = jceInputStream.read(this.lMomId, 1, false);
    this.lUid = jceInputStream.read(this.lUid, 2, false);
    this.sContent = jceInputStream.readString(3, false);
    this.iPostTime = jceInputStream.read(this.iPostTime, 4, false);
    this.sNickname = jceInputStream.readString(5, false);
    this.sIconUrl = jceInputStream.readString(6, false);
    this.iFavorNum = jceInputStream.read(this.iFavorNum, 7, false);
    this.iOperate = jceInputStream.read(this.iOperate, 8, false);
    this.lParentCommId = jceInputStream.read(this.lParentCommId, 9, false);
    this.lReplyToUid = jceInputStream.read(this.lReplyToUid, 10, false);
    this.sReplyToNickname = jceInputStream.readString(11, false);
  }

  /**
   * Numeric fields are written unconditionally. The four string fields are written only when
   * non-null, so to the reader a null string looks the same as an absent tag.
   */
  public void writeTo(JceOutputStream jceOutputStream) {
    jceOutputStream.write(this.lCommId, 0);
    jceOutputStream.write(this.lMomId, 1);
    jceOutputStream.write(this.lUid, 2);
    if(this.sContent != null) {
      jceOutputStream.write(this.sContent, 3);
    }

    jceOutputStream.write(this.iPostTime, 4);
    if(this.sNickname != null) {
      jceOutputStream.write(this.sNickname, 5);
    }

    if(this.sIconUrl != null) {
      jceOutputStream.write(this.sIconUrl, 6);
    }

    jceOutputStream.write(this.iFavorNum, 7);
    jceOutputStream.write(this.iOperate, 8);
    jceOutputStream.write(this.lParentCommId, 9);
    jceOutputStream.write(this.lReplyToUid, 10);
    if(this.sReplyToNickname != null) {
      jceOutputStream.write(this.sReplyToNickname, 11);
    }

  }

  /**
   * Appends each field with its name, indented by level, in tag order.
   */
  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.lCommId, "lCommId");
    displayer.display(this.lMomId, "lMomId");
    displayer.display(this.lUid, "lUid");
    displayer.display(this.sContent, "sContent");
    displayer.display(this.iPostTime, "iPostTime");
    displayer.display(this.sNickname, "sNickname");
    displayer.display(this.sIconUrl, "sIconUrl");
    displayer.display(this.iFavorNum, "iFavorNum");
    displayer.display(this.iOperate, "iOperate");
    displayer.display(this.lParentCommId, "lParentCommId");
    displayer.display(this.lReplyToUid, "lReplyToUid");
    displayer.display(this.sReplyToNickname, "sReplyToNickname");
  }

  /**
   * Equality requires the exact same runtime class via getClass, so a subclass instance never
   * compares equal.
   */
  public boolean equals(Object o) {
    if(this == o) {
      return true;
    }
    if(o != null && this.getClass() == o.getClass()) {
      CommentWrap other = (CommentWrap)o;
      // The ternary yields false on the first mismatching field and true only if none of the
      // twelve differs.
      return !JceUtil.equals(this.lCommId, other.lCommId) || !JceUtil.equals(this.lMomId, other.lMomId) || !JceUtil.equals(this.lUid, other.lUid) || !JceUtil.equals(this.sContent, other.sContent) || !JceUtil.equals(this.iPostTime, other.iPostTime) || !JceUtil.equals(this.sNickname, other.sNickname) || !JceUtil.equals(this.sIconUrl, other.sIconUrl) || !JceUtil.equals(this.iFavorNum, other.iFavorNum) || !JceUtil.equals(this.iOperate, other.iOperate) || !JceUtil.equals(this.lParentCommId, other.lParentCommId) || !JceUtil.equals(this.lReplyToUid, other.lReplyToUid) || !JceUtil.equals(this.sReplyToNickname, other.sReplyToNickname)?false:true;
    }
    return false;
  }

  /**
   * Folds the twelve per-field hashes in tag order, covering the same fields that equals compares.
   */
  public int hashCode() {
    return Arrays.hashCode(new int[]{JceUtil.hashCode(this.lCommId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.sContent), JceUtil.hashCode(this.iPostTime), JceUtil.hashCode(this.sNickname), JceUtil.hashCode(this.sIconUrl), JceUtil.hashCode(this.iFavorNum), JceUtil.hashCode(this.iOperate), JceUtil.hashCode(this.lParentCommId), JceUtil.hashCode(this.lReplyToUid), JceUtil.hashCode(this.sReplyToNickname)});
  }

  /**
   * Makes a shallow copy via super.clone. It returns null only if that call throws
   * CloneNotSupportedException.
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
}
