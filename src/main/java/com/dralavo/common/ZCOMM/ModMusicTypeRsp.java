/*
 * Returns a message string on tag 0 and an integer type on tag 1 as a JCE struct. writeTo and
 * readFrom use the same tag numbers, which must stay in step with whatever peer decodes the
 * struct.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicTypeRsp extends JceStruct implements Cloneable
{
	public String sMsg = "";

	public int iType = 0;

	public ModMusicTypeRsp()
	{
	}

	public ModMusicTypeRsp(String sMsg, int iType)
	{
		this.sMsg = sMsg;
		this.iType = iType;
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null sMsg is left out of the output, while iType is always written.
		if (null != this.sMsg)
			_os.write(this.sMsg, 0);
		_os.write(this.iType, 1);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sMsg, "sMsg");
		_ds.display(this.iType, "iType");
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o) return false;
		if (getClass() != o.getClass()) {
			return false;
		}
		ModMusicTypeRsp t = (ModMusicTypeRsp)o;
		return (JceUtil.equals(this.sMsg, t.sMsg)) && 
			(JceUtil.equals(this.iType, t.iType));
	}

	public int hashCode()
	{
		int[] _seed = new int[2];
		_seed[0] = JceUtil.hashCode(this.sMsg);
		_seed[1] = JceUtil.hashCode(this.iType);
		return Arrays.hashCode(_seed);
	}

	public Object clone()
	{
		Object o = null;
		try {
			// Object.clone gives a shallow copy; since the fields are a String and an int, the
			// copy shares no mutable state.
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
		// An absent tag 1 leaves iType at its current value.
		this.iType = _is.read(this.iType, 1, false);
	}

	public String className()
	{
		return "ZCOMM.ModMusicTypeRsp";
	}

	public String fullClassName()
	{
		return "com.dralavo.common.ZCOMM.ModMusicTypeRsp";
	}
}
