/*
 * Pairs a nested UserId struct with a long uid and serialises them under Jce tags 0 and 1. The
 * nested UserId is read through a static template object that all instances of this class share.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 获取用户信息
 */
public class UserInfoReq extends JceStruct implements  Cloneable  {

	public com.ai.fly.base.wup.VF.UserId tId = null;
	///要查看的uid
	public long lUid = 0;

	public UserInfoReq() {

	}
	public UserInfoReq(com.ai.fly.base.wup.VF.UserId tId, long lUid) {
		this.tId = tId;
		this.lUid = lUid;
	}

	public String className() {
		return "VF.UserInfoReq";
	}



	/**
	 * Makes a shallow copy, so the clone shares tId with the original. Null is returned only if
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
		_ds.display(tId, "tId");
		_ds.display(lUid, "lUid");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		UserInfoReq _o = (UserInfoReq) o;
		return 
		JceUtil.equals(tId, _o.tId) && 
				JceUtil.equals(lUid, _o.lUid);
	}

	public String fullClassName() {
		return "com.ai.fly.base.wup.VF.UserInfoReq";
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tId),JceUtil.hashCode(lUid)
		});
	}

	/**
	 * The template is created on the first read and then reused. Both tags are optional, and a
	 * missing tag 1 keeps the current lUid.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new com.ai.fly.base.wup.VF.UserId();
		}

		this.tId = (com.ai.fly.base.wup.VF.UserId) _is.read(cache_tId,0, false);

		this.lUid = _is.read(lUid,1, false);
	}

	/**
	 * A null tId is left out of the stream, while lUid is always written.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		if (tId != null) {
			_os.write(tId, 0);      }

		_os.write(lUid, 1);
	}

	public static com.ai.fly.base.wup.VF.UserId cache_tId;
}
