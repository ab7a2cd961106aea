/*
 * Holds four strings describing a Google purchase and converts them to and from JCE tagged binary
 * at tags 0 to 3. Unlike the other structs here, it has no numeric fields and no nested types, so
 * readFrom needs no static prototype. Every field is a reference, so each one is optional on the
 * wire: writeTo drops any null string, and readFrom marks every tag as not required.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * google 支付信息
 **/
public class GooglePurchase extends JceStruct implements Cloneable {
  public String sPackageName = "";
  public String sProductId = "";
  public String sSubscriptionId = "";
  public String sPurchaseToken = "";

  public GooglePurchase() {
  }

  /**
   * Takes the four strings in tag order 0 to 3. Null values are allowed and are simply left out by
   * writeTo.
   */
  public GooglePurchase(String sPackageName, String sProductId, String sSubscriptionId, String sPurchaseToken) {
    this.sPackageName = sPackageName;
    this.sProductId = sProductId;
    this.sSubscriptionId = sSubscriptionId;
    this.sPurchaseToken = sPurchaseToken;
  }

  public String className() {
    return "VF.GooglePurchase";
  }

  public String fullClassName() {
    return "com.ai.fly.base.wup.VF.GooglePurchase";
  }

  /**
   * Each readString call is optional, so a message that lacks some tags still decodes the rest in
   * order.
   */
  public void readFrom(JceInputStream jceInputStream) {
    this.sPackageName = jceInputStream.readString(0, false);
    this.sProductId = jceInputStream.readString(1, false);
    this.sSubscriptionId = jceInputStream.readString(2, false);
    this.sPurchaseToken = jceInputStream.readString(3, false);
  }

  /**
   * If every field is null, nothing is written and the encoded struct is empty.
   */
  public void writeTo(JceOutputStream jceOutputStream) {
    if(this.sPackageName != null) {
      jceOutputStream.write(this.sPackageName, 0);
    }

    if(this.sProductId != null) {
      jceOutputStream.write(this.sProductId, 1);
    }

    if(this.sSubscriptionId != null) {
      jceOutputStream.write(this.sSubscriptionId, 2);
    }

    if(this.sPurchaseToken != null) {
      jceOutputStream.write(this.sPurchaseToken, 3);
    }

  }

  /**
   * Prints the four fields with their names at the given indent level.
   */
  public void display(StringBuilder builder, int level) {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.sPackageName, "sPackageName");
    displayer.display(this.sProductId, "sProductId");
    displayer.display(this.sSubscriptionId, "sSubscriptionId");
    displayer.display(this.sPurchaseToken, "sPurchaseToken");
  }

  public boolean equals(Object o) {
    if(this == o) {
      return true;
    }
    if(o != null && this.getClass() == o.getClass()) {
      GooglePurchase other = (GooglePurchase)o;
      // Equal only when all four strings match. JceUtil.equals does the comparison for each field.
      return !JceUtil.equals(this.sPackageName, other.sPackageName) || !JceUtil.equals(this.sProductId, other.sProductId) || !JceUtil.equals(this.sSubscriptionId, other.sSubscriptionId) || !JceUtil.equals(this.sPurchaseToken, other.sPurchaseToken)?false:true;
    }
    return false;
  }

  /**
   * Combines the four string hashes in tag order into one value.
   */
  public int hashCode() {
    return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sPackageName), JceUtil.hashCode(this.sProductId), JceUtil.hashCode(this.sSubscriptionId), JceUtil.hashCode(this.sPurchaseToken)});
  }

  /**
   * Makes a shallow copy via super.clone. It returns null only if that call throws.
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
