/*
 * A response with a single nested UserProfile, written and read under Jce tag 0. Equality, hashing
 * and display rest on that one field alone, so any change to the profile's fields shows up in all
 * three.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserInfoRsp extends JceStruct implements  Cloneable  {

	public com.ai.fly.base.wup.VF.UserProfile tProfile = null;

	public UserInfoRsp() {

	}
	public UserInfoRsp(com.ai.fly.base.wup.VF.UserProfile tProfile) {
		this.tProfile = tProfile;
	}

	public String className() {
		return "VF.UserInfoRsp";
	}



	/**
	 * Makes a shallow copy, so the clone shares tProfile with the original. Null is returned only
	 * if super.clone throws.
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
		_ds.display(tProfile, "tProfile");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		UserInfoRsp _o = (UserInfoRsp) o;
		return 
		JceUtil.equals(tProfile, _o.tProfile);
	}

	public String fullClassName() {
		return "com.ai.fly.base.wup.VF.UserInfoRsp";
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tProfile)
		});
	}

	/**
	 * Tag 0 is optional. The static UserProfile template is created on the first read and shared
	 * by all instances.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_tProfile == null) {
			cache_tProfile = new com.ai.fly.base.wup.VF.UserProfile();
		}

		this.tProfile = (com.ai.fly.base.wup.VF.UserProfile) _is.read(cache_tProfile,0, false);
	}

	/**
	 * When tProfile is null nothing is written, so the record takes up no tagged fields in the
	 * stream.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		if (tProfile != null) {
			_os.write(tProfile, 0);      }
	}

	public static com.ai.fly.base.wup.VF.UserProfile cache_tProfile;
}
