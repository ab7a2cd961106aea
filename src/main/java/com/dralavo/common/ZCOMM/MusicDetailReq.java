/*
 * Asks about one music id on behalf of a user as a JCE struct, with tId under tag 0 and lMusicId
 * under tag 1. readFrom decodes tag 0 through the shared UserId template and tag 1 into the long,
 * mirroring writeTo.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicDetailReq extends JceStruct implements Cloneable
{
	/**
	 * Static decode template for tag 0, created on the first readFrom call and reused by every
	 * instance afterwards.
	 */
	public static UserId cache_tId;
	public UserId tId = null;

	public long lMusicId = 0L;

	public MusicDetailReq()
	{
	}

	public MusicDetailReq(UserId tId, long lMusicId)
	{
		this.tId = tId;
		this.lMusicId = lMusicId;
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null tId omits tag 0, while lMusicId is written even when it is 0.
		if (null != this.tId) {
			_os.write(this.tId, 0);
		}
		_os.write(this.lMusicId, 1);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.tId, "tId");
		_ds.display(this.lMusicId, "lMusicId");
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o) return false;
		if (getClass() != o.getClass()) {
			return false;
		}
		MusicDetailReq t = (MusicDetailReq)o;
		return (JceUtil.equals(this.tId, t.tId)) && 
			(JceUtil.equals(this.lMusicId, t.lMusicId));
	}

	public int hashCode()
	{
		int[] _seed = new int[2];
		_seed[0] = JceUtil.hashCode(this.tId);
		// With seeds a and b the hash is 961 + 31a + b; for example, a = 1 and b = 2 gives 994.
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
		if (cache_tId == null)
			cache_tId = new UserId();
		this.tId = ((UserId)_is.read(cache_tId, 0, false));
		this.lMusicId = _is.read(this.lMusicId, 1, false);
	}

	public String className()
	{
		return "ZCOMM.MusicDetailReq";
	}

	public String fullClassName()
	{
		return "com.dralavo.common.ZCOMM.MusicDetailReq";
	}
}
