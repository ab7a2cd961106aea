/*
 * Pairs an int type with a string destination and serialises them to a Jce stream, iType under tag
 * 0 and sUrl under tag 1. readFrom must use the same tags as writeTo.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class TransItem extends JceStruct implements Cloneable {
	///目的类型

	public int iType = 0;
	///目的地地址或Id
	public String sUrl = "";

	public TransItem() {

	}
	public TransItem(int iType, String sUrl) {
		this.iType = iType;
		this.sUrl = sUrl;
	}

	public String className() {
		return "VF.TransItem";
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
		_ds.display(iType, "iType");
		_ds.display(sUrl, "sUrl");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		TransItem _o = (TransItem) o;
		return 
		JceUtil.equals(iType, _o.iType) && 
				JceUtil.equals(sUrl, _o.sUrl);
	}

	public String fullClassName() {
		return "com.ai.fly.base.wup.VF.TransItem";
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(iType),JceUtil.hashCode(sUrl)
		});
	}

	/**
	 * Both tags are optional. A missing tag 0 keeps the current iType, which is 0 on a fresh
	 * object.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		this.iType = _is.read(iType,0, false);

		this.sUrl = _is.readString(1, false);
	}

	/**
	 * iType is always written, and sUrl only when it is not null.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(iType, 0);

		if (null != sUrl) {
			_os.write(sUrl, 1);      }
	}

}
