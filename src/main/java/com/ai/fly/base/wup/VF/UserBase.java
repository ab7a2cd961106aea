/*
 * Holds a long uid, two strings and an int gender code, and serialises them under Jce tags 0 to 3.
 * The gender is kept as a plain int that starts at the value of Gender.DEFAULT, so any int read
 * from a stream is accepted as it is. equals, hashCode and display cover the same four fields in
 * declaration order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

import enums.Gender;

public class UserBase extends JceStruct implements  Cloneable  {

	///用户Id
	public long lUid = 0;
	///用户昵称
	public String sNickname = "";
	///用户Icon
	public String sIcon = "";
	///性别
	public int eGender = Gender.DEFAULT.getValue();

	public UserBase() {

	}
	public UserBase(long lUid, String sNickname, String sIcon, int eGender) {
		this.lUid = lUid;
		this.sNickname = sNickname;
		this.sIcon = sIcon;
		this.eGender = eGender;
	}

	public String className() {
		return "VF.UserBase";
	}



	/**
	 * Makes a shallow copy, so the strings are shared with the original. Null is returned only if
	 * super.clone throws.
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
		_ds.display(lUid, "lUid");
		_ds.display(sNickname, "sNickname");
		_ds.display(sIcon, "sIcon");
		_ds.display(eGender, "eGender");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		UserBase _o = (UserBase) o;
		return 
		JceUtil.equals(lUid, _o.lUid) && 
				JceUtil.equals(sNickname, _o.sNickname) && 
				JceUtil.equals(sIcon, _o.sIcon) && 
				JceUtil.equals(eGender, _o.eGender);
	}

	public String fullClassName() {
		return "com.ai.fly.base.wup.VF.UserBase";
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(lUid),JceUtil.hashCode(sNickname),JceUtil.hashCode(sIcon),JceUtil.hashCode(eGender)
		});
	}

	/**
	 * When an optional tag is missing, lUid and eGender keep their current values, so a fresh
	 * object keeps 0 and the default gender code.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		this.lUid = _is.read(lUid,0, false);

		this.sNickname = _is.readString(1, false);

		this.sIcon = _is.readString(2, false);

		this.eGender = _is.read(eGender,3, false);
	}

	/**
	 * Both numeric fields are always written. A null nickname or icon is left out of the stream.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(lUid, 0);

		if (null != sNickname) {
			_os.write(sNickname, 1);      }

		if (null != sIcon) {
			_os.write(sIcon, 2);      }

		_os.write(eGender, 3);
	}

	public static int cache_eGender;
}
