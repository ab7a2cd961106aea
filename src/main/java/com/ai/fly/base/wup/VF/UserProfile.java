/*
 * Wraps a nested UserBase with two int fields, a rank and its expiry, and serialises them under
 * Jce tags 0 to 2. The nested struct is read through a static UserBase template that all instances
 * share. writeTo and readFrom must keep the same tag numbers.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class UserProfile extends JceStruct implements  Cloneable  {
	///用户基信息结构
	public com.ai.fly.base.wup.VF.UserBase tBase = null;
	///用户等级标识
	public int iRank = 0;
	///用户等级标识的过期时间
	public int iRankExpiry = 0;

	public UserProfile() {

	}
	public UserProfile(com.ai.fly.base.wup.VF.UserBase tBase, int iRank, int iRankExpiry) {
		this.tBase = tBase;
		this.iRank = iRank;
		this.iRankExpiry = iRankExpiry;
	}

	public String className() {
		return "VF.UserProfile";
	}



	/**
	 * Makes a shallow copy, so tBase is shared between the clone and the original. Null is
	 * returned only if super.clone throws.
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
		_ds.display(tBase, "tBase");
		_ds.display(iRank, "iRank");
		_ds.display(iRankExpiry, "iRankExpiry");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		UserProfile _o = (UserProfile) o;
		return 
		JceUtil.equals(tBase, _o.tBase) && 
				JceUtil.equals(iRank, _o.iRank) && 
				JceUtil.equals(iRankExpiry, _o.iRankExpiry);
	}

	public String fullClassName() {
		return "com.ai.fly.base.wup.VF.UserProfile";
	}

	/**
	 * Combines the hashes of the three fields that equals compares, in the same order.
	 */
	@Override
	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tBase),JceUtil.hashCode(iRank),JceUtil.hashCode(iRankExpiry)
		});
	}

	/**
	 * All tags are optional. A missing rank or expiry keeps its current value, which is 0 on a
	 * fresh object.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_tBase == null) {
			cache_tBase = new com.ai.fly.base.wup.VF.UserBase();
		}

		this.tBase = (com.ai.fly.base.wup.VF.UserBase) _is.read(cache_tBase,0, false);

		this.iRank = _is.read(iRank,1, false);

		this.iRankExpiry = _is.read(iRankExpiry,2, false);
	}

	/**
	 * tBase is skipped when it is null, while both ints are always written, even when they are 0.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		if (tBase != null) {
			_os.write(tBase, 0);      }

		_os.write(iRank, 1);

		_os.write(iRankExpiry, 2);
	}

	public static com.ai.fly.base.wup.VF.UserBase cache_tBase;
}
