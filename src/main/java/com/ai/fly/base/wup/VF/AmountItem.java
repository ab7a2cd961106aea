/*
 * Holds two ints, iSrc and iAmount, as a JCE struct that is serialised by tag. writeTo emits iSrc
 * under tag 0 and iAmount under tag 1, and readFrom reads them back under the same tags. equals,
 * hashCode and display all cover both fields, so two items are equal exactly when both values
 * match.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AmountItem extends JceStruct implements Cloneable {
    public int iAmount = 0;
    public int iSrc = 0;

    public AmountItem() {
    }

    /**
     * Parameters follow tag order (iSrc first), not the order in which the fields are declared.
     */
    public AmountItem(int iSrc, int iAmount) {
        this.iSrc = iSrc;
        this.iAmount = iAmount;
    }

    public String className() {
        return "VF.AmountItem";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // returns null when cloning is not supported
        }
        return o;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.iSrc, "iSrc");
        jceDisplayer.display(this.iAmount, "iAmount");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AmountItem amountItem = (AmountItem) obj;
        return JceUtil.equals(this.iSrc, amountItem.iSrc) && JceUtil.equals(this.iAmount, amountItem.iAmount);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.AmountItem";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iSrc), JceUtil.hashCode(this.iAmount)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each read passes the field's current value as the default and false as the required
        // flag, so a tag missing from the input leaves that field unchanged.
        this.iSrc = jceInputStream.read(this.iSrc, 0, false);
        this.iAmount = jceInputStream.read(this.iAmount, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The tag numbers are the wire contract with the reader; changing one breaks decoding by
        // any peer that uses the old number.
        jceOutputStream.write(this.iSrc, 0);
        jceOutputStream.write(this.iAmount, 1);
    }
}
