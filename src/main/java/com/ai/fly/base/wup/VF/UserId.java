/*
 * Carries a long uid plus five strings and serialises them under Jce tags 0 to 5. readFrom and
 * writeTo must agree on those tags. equals, hashCode and display all take the six fields in the
 * same order, so a change to the field list must be made in each of them.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserId extends JceStruct implements  Cloneable  {
	///自己的Uid
	public long lUid = 0;
	///应用Version
	public String sVersion = "";
	///本地Guid
	public String sGuid = "";
	///国家码
	public String sCountry = "";
	///接口鉴权码
	public String sToken = "";
	/// 语言标示
	public String sLang = "";

	public UserId() {

	}
	public UserId(long lUid, String sVersion, String sGuid, String sCountry, String sToken, String sLang) {
		this.lUid = lUid;
		this.sVersion = sVersion;
		this.sGuid = sGuid;
		this.sCountry = sCountry;
		this.sToken = sToken;
		this.sLang = sLang;
	}

	public String className() {
		return "VF.UserId";
	}



	/**
	 * Makes a shallow copy through super.clone. Null comes back only if that call throws.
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
		_ds.display(sVersion, "sVersion");
		_ds.display(sGuid, "sGuid");
		_ds.display(sCountry, "sCountry");
		_ds.display(sToken, "sToken");
		_ds.display(sLang, "sLang");
	}

	/**
	 * sToken takes part in equality, so two ids that differ only in that field are not equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		UserId _o = (UserId) o;
		return 
		JceUtil.equals(lUid, _o.lUid) && 
				JceUtil.equals(sVersion, _o.sVersion) && 
				JceUtil.equals(sGuid, _o.sGuid) && 
				JceUtil.equals(sCountry, _o.sCountry) && 
				JceUtil.equals(sToken, _o.sToken) && 
				JceUtil.equals(sLang, _o.sLang);
	}

	public String fullClassName() {
		return "com.ai.fly.base.wup.VF.UserId";
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(lUid),JceUtil.hashCode(sVersion),JceUtil.hashCode(sGuid),JceUtil.hashCode(sCountry),JceUtil.hashCode(sToken),JceUtil.hashCode(sLang)
		});
	}

	/**
	 * Each tag is optional. Only lUid gets a fallback, its current value, which is 0 on a fresh
	 * object.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		this.lUid = _is.read(lUid,0, false);

		this.sVersion = _is.readString(1, false);

		this.sGuid = _is.readString(2, false);

		this.sCountry = _is.readString(3, false);

		this.sToken = _is.readString(4, false);

		this.sLang = _is.readString(5, false);
	}

	/**
	 * lUid is always written. Each string is written only when it is not null, so a null sToken
	 * leaves tag 4 out of the stream.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(lUid, 0);

		if (null != sVersion) {
			_os.write(sVersion, 1);      }

		if (null != sGuid) {
			_os.write(sGuid, 2);      }

		if (null != sCountry) {
			_os.write(sCountry, 3);      }

		if (null != sToken) {
			_os.write(sToken, 4);      }

		if (null != sLang) {
			_os.write(sLang, 5);      }
	}

}
