/*
 * A response with a message string and an int named iSuccess, serialised under Jce tags 0 and 1.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class VerifyPurchaseRsp extends JceStruct implements  Cloneable  {

	public String sMsg = "";

	public int iSuccess = 0;

	public VerifyPurchaseRsp() {

	}
	public VerifyPurchaseRsp(String sMsg, int iSuccess) {
		this.sMsg = sMsg;
		this.iSuccess = iSuccess;
	}

	public String className() {
		return "VF.VerifyPurchaseRsp";
	}



	/**
	 * Makes a shallow copy. Null comes back only if super.clone throws.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {}

		return o;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sMsg, "sMsg");
		_ds.display(iSuccess, "iSuccess");
	}

	/**
	 * Both the message and iSuccess take part in equality, so two responses with the same code but
	 * different text are not equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		VerifyPurchaseRsp _o = (VerifyPurchaseRsp) o;
		return 
		JceUtil.equals(sMsg, _o.sMsg) && 
				JceUtil.equals(iSuccess, _o.iSuccess);
	}

	public String fullClassName() {
		return "com.ai.fly.base.wup.VF.VerifyPurchaseRsp";
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(sMsg),JceUtil.hashCode(iSuccess)
		});
	}

	/**
	 * Tag 0 is read first, matching the order in writeTo. A missing tag 1 keeps the current
	 * iSuccess, which is 0 on a fresh object.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		this.sMsg = _is.readString(0, false);

		this.iSuccess = _is.read(iSuccess,1, false);
	}

	/**
	 * A null message is left out, so only tag 1 is written. iSuccess is always written.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != sMsg) {
			_os.write(sMsg, 0);      }

		_os.write(iSuccess, 1);
	}

}
