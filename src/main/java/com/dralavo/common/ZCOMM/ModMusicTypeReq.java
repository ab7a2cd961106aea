/*
 * Describes a change to a music type as a flat JCE struct of seven fields on tags 0 to 6: four
 * ints and three strings, with no nested types. writeTo emits the ints unconditionally and the
 * strings only when they are non-null, and readFrom reads the tags back in the same order. Adding
 * a field therefore means giving it a new tag in both methods. equals, hashCode and display cover
 * all seven fields.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMusicTypeReq extends JceStruct implements Cloneable
{
	public int iType = 0;

	public int iOperType = 0;

	public String sName = "";

	public int iSortIndex = 0;

	public int iState = 0;

	public String sCountry = "";

	public String sIcon = "";

	public ModMusicTypeReq()
	{
	}

	public ModMusicTypeReq(int iType, int iOperType, String sName, int iSortIndex, int iState, String sCountry, String sIcon)
	{
		this.iType = iType;
		this.iOperType = iOperType;
		this.sName = sName;
		this.iSortIndex = iSortIndex;
		this.iState = iState;
		this.sCountry = sCountry;
		this.sIcon = sIcon;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.iType, 0);
		_os.write(this.iOperType, 1);
		// A null string skips its tag; after readFrom, that field holds whatever the stream
		// returns for a missing optional string.
		if (null != this.sName) {
			_os.write(this.sName, 2);
		}
		_os.write(this.iSortIndex, 3);
		_os.write(this.iState, 4);
		if (null != this.sCountry) {
			_os.write(this.sCountry, 5);
		}
		if (null != this.sIcon)
			_os.write(this.sIcon, 6);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iType, "iType");
		_ds.display(this.iOperType, "iOperType");
		_ds.display(this.sName, "sName");
		_ds.display(this.iSortIndex, "iSortIndex");
		_ds.display(this.iState, "iState");
		_ds.display(this.sCountry, "sCountry");
		_ds.display(this.sIcon, "sIcon");
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o) return false;
		if (getClass() != o.getClass()) {
			return false;
		}
		ModMusicTypeReq t = (ModMusicTypeReq)o;
		// Using getClass rather than instanceof means a subclass instance never equals a
		// ModMusicTypeReq. Otherwise each field is compared through JceUtil.
		return (JceUtil.equals(this.iType, t.iType)) && 
			(JceUtil.equals(this.iOperType, t.iOperType)) && 
			(JceUtil.equals(this.sName, t.sName)) && 
			(JceUtil.equals(this.iSortIndex, t.iSortIndex)) && 
			(JceUtil.equals(this.iState, t.iState)) && 
			(JceUtil.equals(this.sCountry, t.sCountry)) && 
			(JceUtil.equals(this.sIcon, t.sIcon));
	}

	public int hashCode()
	{
		// Arrays.hashCode folds the seven per-field hashes as result = 31 * result + seed,
		// starting from 1, so the order of the fields changes the hash.
		int[] _seed = new int[7];
		_seed[0] = JceUtil.hashCode(this.iType);
		_seed[1] = JceUtil.hashCode(this.iOperType);
		_seed[2] = JceUtil.hashCode(this.sName);
		_seed[3] = JceUtil.hashCode(this.iSortIndex);
		_seed[4] = JceUtil.hashCode(this.iState);
		_seed[5] = JceUtil.hashCode(this.sCountry);
		_seed[6] = JceUtil.hashCode(this.sIcon);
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
		// Each int read passes its current value, so a fresh instance keeps 0 for any tag the
		// sender omitted.
		this.iType = _is.read(this.iType, 0, false);
		this.iOperType = _is.read(this.iOperType, 1, false);
		this.sName = _is.readString(2, false);
		this.iSortIndex = _is.read(this.iSortIndex, 3, false);
		this.iState = _is.read(this.iState, 4, false);
		this.sCountry = _is.readString(5, false);
		this.sIcon = _is.readString(6, false);
	}

	public String className()
	{
		return "ZCOMM.ModMusicTypeReq";
	}

	public String fullClassName()
	{
		return "com.dralavo.common.ZCOMM.ModMusicTypeReq";
	}
}
