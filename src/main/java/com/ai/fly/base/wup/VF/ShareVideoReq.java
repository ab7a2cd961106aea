/*
 * Holds a request with five tagged fields, a nested UserId, a long and three strings, that is
 * written to and read from a Jce stream. writeTo emits the fields under tags 0 to 4, and readFrom
 * reads the same tags back, so both methods must keep the tag numbers in step. equals, hashCode
 * and display all walk the same five fields in the same order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ShareVideoReq extends JceStruct implements  Cloneable  {

	public com.ai.fly.base.wup.VF.UserId tId = null;

	public long lMomId = 0;


	public String sMaterialId = "";

	public String sMaterialType = "";


	public String sChannel = "";

	public ShareVideoReq() {

	}
	public ShareVideoReq(com.ai.fly.base.wup.VF.UserId tId, long lMomId, String sMaterialId, String sMaterialType, String sChannel) {
		this.tId = tId;
		this.lMomId = lMomId;
		this.sMaterialId = sMaterialId;
		this.sMaterialType = sMaterialType;
		this.sChannel = sChannel;
	}

	public String className() {
		return "VF.ShareVideoReq";
	}



	/**
	 * Makes a shallow copy, so the clone shares the same tId object with the original. Null is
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
		_ds.display(tId, "tId");
		_ds.display(lMomId, "lMomId");
		_ds.display(sMaterialId, "sMaterialId");
		_ds.display(sMaterialType, "sMaterialType");
		_ds.display(sChannel, "sChannel");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ShareVideoReq _o = (ShareVideoReq) o;
		return 
		JceUtil.equals(tId, _o.tId) && 
				JceUtil.equals(lMomId, _o.lMomId) && 
				JceUtil.equals(sMaterialId, _o.sMaterialId) && 
				JceUtil.equals(sMaterialType, _o.sMaterialType) && 
				JceUtil.equals(sChannel, _o.sChannel);
	}

	public String fullClassName() {
		return "com.ai.fly.base.wup.VF.ShareVideoReq";
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tId),JceUtil.hashCode(lMomId),JceUtil.hashCode(sMaterialId),JceUtil.hashCode(sMaterialType),JceUtil.hashCode(sChannel)
		});
	}

	/**
	 * Every field is read as optional, so a stream that lacks a tag does not fail here. For lMomId
	 * the current value is passed as the fallback, which is 0 on a fresh object.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		// The UserId template is created once and kept in a static field that all ShareVideoReq
		// instances share.
		if (cache_tId == null) {
			cache_tId = new com.ai.fly.base.wup.VF.UserId();
		}

		this.tId = (com.ai.fly.base.wup.VF.UserId) _is.read(cache_tId,0, false);

		this.lMomId = _is.read(lMomId,1, false);

		this.sMaterialId = _is.readString(2, false);

		this.sMaterialType = _is.readString(3, false);

		this.sChannel = _is.readString(4, false);
	}

	/**
	 * A null string or a null tId is left out of the stream, while lMomId is always written. For
	 * example, if only sChannel is null, tags 0 to 3 are written.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		if (tId != null) {
			_os.write(tId, 0);      }

		_os.write(lMomId, 1);

		if (null != sMaterialId) {
			_os.write(sMaterialId, 2);      }

		if (null != sMaterialType) {
			_os.write(sMaterialType, 3);      }

		if (null != sChannel) {
			_os.write(sChannel, 4);      }
	}

	public static com.ai.fly.base.wup.VF.UserId cache_tId;
}
