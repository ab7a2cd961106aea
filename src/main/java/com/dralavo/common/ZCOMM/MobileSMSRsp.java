/*
 * Wraps one message string as a JCE struct that is written and read under tag 0. The remaining
 * methods provide printing, value equality and a shallow copy.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MobileSMSRsp extends JceStruct implements Cloneable
{
	public String sMsg = "";

	public MobileSMSRsp()
	{
	}

	public MobileSMSRsp(String sMsg)
	{
		this.sMsg = sMsg;
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null sMsg writes nothing, so a reader sees tag 0 as missing.
		if (null != this.sMsg)
			_os.write(this.sMsg, 0);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sMsg, "sMsg");
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o) return false;
		if (getClass() != o.getClass()) {
			return false;
		}
		MobileSMSRsp t = (MobileSMSRsp)o;
		return (JceUtil.equals(this.sMsg, t.sMsg));
	}

	public int hashCode()
	{
		int[] _seed = new int[1];
		_seed[0] = JceUtil.hashCode(this.sMsg);
		// Arrays.hashCode over one element h yields 31 * 1 + h; for example, h = 5 gives 36.
		return Arrays.hashCode(_seed);
	}

	public Object clone()
	{
		// Cloneable is implemented, so the catch is not expected to run. The copy shares the same
		// String reference.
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
		this.sMsg = _is.readString(0, false);
	}

	public String className()
	{
		return "ZCOMM.MobileSMSRsp";
	}

	public String fullClassName()
	{
		return "com.dralavo.common.ZCOMM.MobileSMSRsp";
	}
}
