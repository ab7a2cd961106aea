/*
 * Carries a user identity and a phone string as a tagged JCE message: writeTo emits tag 0 for tId
 * and tag 1 for sPhone, and readFrom must read the same tags back. equals and hashCode both cover
 * the two fields, so instances can serve as map keys as long as they are not modified.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MobileSMSReq extends JceStruct implements Cloneable
{
	/**
	 * Shared template that tells the stream which type to decode for tag 0. It is created lazily
	 * on the first readFrom call and reused by all instances.
	 */
	public static UserId cache_tId;
	public UserId tId = null;
	public String sPhone = "";

	public MobileSMSReq()
	{
	}

	public MobileSMSReq(UserId tId, String sPhone)
	{
		this.tId = tId;
		this.sPhone = sPhone;
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null field is skipped, so its tag is absent from the output rather than encoded as an
		// empty value.
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		if (null != this.sPhone)
			_os.write(this.sPhone, 1);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.sPhone, "sPhone");
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o) return false;
		if (getClass() != o.getClass()) {
			return false;
		}
		MobileSMSReq t = (MobileSMSReq)o;
		return (JceUtil.equals(this.tId, t.tId)) && 
			(JceUtil.equals(this.sPhone, t.sPhone));
	}

	public int hashCode()
	{
		int[] _seed = new int[2];
		_seed[0] = JceUtil.hashCode(this.tId);
		_seed[1] = JceUtil.hashCode(this.sPhone);
		return Arrays.hashCode(_seed);
	}

	public Object clone()
	{
		Object o = null;
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
		}
		return o;
	}

	public void readFrom(JceInputStream _is)
	{
		if (cache_tId == null)
			cache_tId = new UserId();
		this.tId = ((UserId)_is.read(cache_tId, 0, false));
		this.sPhone = _is.readString(1, false);
	}

	public String className()
	{
		return "ZCOMM.MobileSMSReq";
	}

	public String fullClassName()
	{
		return "com.dralavo.common.ZCOMM.MobileSMSReq";
	}
}
