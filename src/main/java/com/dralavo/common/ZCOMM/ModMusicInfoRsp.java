/*
 * Returns a message string and a music id as a JCE struct, with sMsg under tag 0 and lMusicId
 * under tag 1; readFrom mirrors the tags used by writeTo.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicInfoRsp extends JceStruct implements Cloneable
{
	public String sMsg = "";

	public long lMusicId = 0L;

	public ModMusicInfoRsp()
	{
	}

	public ModMusicInfoRsp(String sMsg, long lMusicId)
	{
		this.sMsg = sMsg;
		this.lMusicId = lMusicId;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Only the string can be absent from the output; the long is written even when it is 0.
		if (null != this.sMsg)
			_os.write(this.sMsg, 0);
		_os.write(this.lMusicId, 1);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sMsg, "sMsg");
		_ds.display(this.lMusicId, "lMusicId");
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o) return false;
		if (getClass() != o.getClass()) {
			return false;
		}
		ModMusicInfoRsp t = (ModMusicInfoRsp)o;
		return (JceUtil.equals(this.sMsg, t.sMsg)) && 
			(JceUtil.equals(this.lMusicId, t.lMusicId));
	}

	public int hashCode()
	{
		// Two seeds combine as 31 * (31 + a) + b; with a = 2 and b = 3 that is 31 * 33 + 3 = 1026.
		int[] _seed = new int[2];
		_seed[0] = JceUtil.hashCode(this.sMsg);
		_seed[1] = JceUtil.hashCode(this.lMusicId);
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
		this.sMsg = _is.readString(0, false);
		// Passing the current value means an absent tag 1 leaves lMusicId as it was, which is 0
		// for a fresh instance.
		this.lMusicId = _is.read(this.lMusicId, 1, false);
	}

	public String className()
	{
		return "ZCOMM.ModMusicInfoRsp";
	}

	public String fullClassName()
	{
		return "com.dralavo.common.ZCOMM.ModMusicInfoRsp";
	}
}
