/*
 * Describes a change to one music entry as a JCE struct: an operation code, the Music record, a
 * sort position, a state, a country and a list of integer types, under tags 0 to 5. writeTo always
 * emits the three ints and emits the three reference fields only when they are non-null. readFrom
 * decodes the same tags in the same order, using static templates for the nested struct and the
 * list. equals, hashCode and display all cover the same six fields.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ModMusicInfoReq extends JceStruct implements Cloneable
{
	public int iOperType = 0;
	/**
	 * Static template for decoding tag 1 as a Music. It is built on the first readFrom call and
	 * shared by every instance.
	 */
	public static Music cache_tMusic;
	public Music tMusic = null;

	public int iSortIndex = 0;

	public int iState = 0;

	public String sCountry = "";
	/**
	 * Static list template; its single Integer element is what tells the stream the element type
	 * of tag 5.
	 */
	public static ArrayList<Integer> cache_vType;
	public ArrayList<Integer> vType = null;

	public ModMusicInfoReq()
	{
	}

	public ModMusicInfoReq(int iOperType, Music tMusic, int iSortIndex, int iState, String sCountry, ArrayList<Integer> vType)
	{
		this.iOperType = iOperType;
		this.tMusic = tMusic;
		this.iSortIndex = iSortIndex;
		this.iState = iState;
		this.sCountry = sCountry;
		this.vType = vType;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Int fields have no null case, so their tags are always present in the output.
		_os.write(this.iOperType, 0);
		if (null != this.tMusic) {
			_os.write(this.tMusic, 1);
		}
		_os.write(this.iSortIndex, 2);
		_os.write(this.iState, 3);
		if (null != this.sCountry) {
			_os.write(this.sCountry, 4);
		}
		if (null != this.vType)
			_os.write(this.vType, 5);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iOperType, "iOperType");
		_ds.display(this.tMusic, "tMusic");
		_ds.display(this.iSortIndex, "iSortIndex");
		_ds.display(this.iState, "iState");
		_ds.display(this.sCountry, "sCountry");
		_ds.display(this.vType, "vType");
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o) return false;
		if (getClass() != o.getClass()) {
			return false;
		}
		ModMusicInfoReq t = (ModMusicInfoReq)o;
		return (JceUtil.equals(this.iOperType, t.iOperType)) && 
			(JceUtil.equals(this.tMusic, t.tMusic)) && 
			(JceUtil.equals(this.iSortIndex, t.iSortIndex)) && 
			(JceUtil.equals(this.iState, t.iState)) && 
			(JceUtil.equals(this.sCountry, t.sCountry)) && 
			(JceUtil.equals(this.vType, t.vType));
	}

	public int hashCode()
	{
		int[] _seed = new int[6];
		_seed[0] = JceUtil.hashCode(this.iOperType);
		_seed[1] = JceUtil.hashCode(this.tMusic);
		_seed[2] = JceUtil.hashCode(this.iSortIndex);
		_seed[3] = JceUtil.hashCode(this.iState);
		_seed[4] = JceUtil.hashCode(this.sCountry);
		_seed[5] = JceUtil.hashCode(this.vType);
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
		// The current field value is passed as the fallback, so a missing optional tag leaves the
		// field unchanged.
		this.iOperType = _is.read(this.iOperType, 0, false);
		if (cache_tMusic == null)
			cache_tMusic = new Music();
		this.tMusic = ((Music)_is.read(cache_tMusic, 1, false));
		this.iSortIndex = _is.read(this.iSortIndex, 2, false);
		this.iState = _is.read(this.iState, 3, false);
		this.sCountry = _is.readString(4, false);
		if (cache_vType == null)
		{
			// One placeholder element is added because an empty list would give the stream no
			// element type to decode with.
			cache_vType = new ArrayList();
			Integer _tmp1 = Integer.valueOf(0); cache_vType.add(_tmp1);
		}
		this.vType = ((ArrayList)_is.read(cache_vType, 5, false));
	}

	public String className()
	{
		return "ZCOMM.ModMusicInfoReq";
	}

	public String fullClassName()
	{
		return "com.dralavo.common.ZCOMM.ModMusicInfoReq";
	}
}
