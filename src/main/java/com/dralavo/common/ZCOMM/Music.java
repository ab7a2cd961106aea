/*
 * Holds one music record as a JCE struct of eleven fields on tags 0 to 10: a long id, eight
 * strings and two ints. It is nested inside other messages, such as tag 1 of ModMusicInfoReq, so
 * writeTo and readFrom must keep the same tag for each field for those messages to decode. equals,
 * hashCode and display each walk all eleven fields in tag order.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class Music extends JceStruct implements Cloneable
{
	public long lId = 0L;

	public String sName = "";

	public String sSinger = "";

	public String sPicUrl = "";

	public String sMusicUrl = "";

	public int iDuration = 0;

	public int iSize = 0;

	public String sMD5 = "";

	public String sSpectrum = "";

	public String sSpectrumMD5 = "";

	public String sLyricUrl = "";

	public Music()
	{
	}

	public Music(long lId, String sName, String sSinger, String sPicUrl, String sMusicUrl, int iDuration, int iSize, String sMD5, String sSpectrum, String sSpectrumMD5, String sLyricUrl)
	{
		this.lId = lId;
		this.sName = sName;
		this.sSinger = sSinger;
		this.sPicUrl = sPicUrl;
		this.sMusicUrl = sMusicUrl;
		this.iDuration = iDuration;
		this.iSize = iSize;
		this.sMD5 = sMD5;
		this.sSpectrum = sSpectrum;
		this.sSpectrumMD5 = sSpectrumMD5;
		this.sLyricUrl = sLyricUrl;
	}

	public void writeTo(JceOutputStream _os)
	{
		// lId, iDuration and iSize are primitives and are always written, so only the eight
		// strings can be missing from the output.
		_os.write(this.lId, 0);
		if (null != this.sName) {
			_os.write(this.sName, 1);
		}
		if (null != this.sSinger) {
			_os.write(this.sSinger, 2);
		}
		if (null != this.sPicUrl) {
			_os.write(this.sPicUrl, 3);
		}
		if (null != this.sMusicUrl) {
			_os.write(this.sMusicUrl, 4);
		}
		_os.write(this.iDuration, 5);
		_os.write(this.iSize, 6);
		if (null != this.sMD5) {
			_os.write(this.sMD5, 7);
		}
		if (null != this.sSpectrum) {
			_os.write(this.sSpectrum, 8);
		}
		if (null != this.sSpectrumMD5) {
			_os.write(this.sSpectrumMD5, 9);
		}
		// Each string is checked separately, so any mix of null strings still produces a stream
		// with just those tags left out.
		if (null != this.sLyricUrl)
			_os.write(this.sLyricUrl, 10);
	}

	public void display(StringBuilder _os, int _level)
	{
		// Prints the fields in tag order at indentation _level.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.lId, "lId");
		_ds.display(this.sName, "sName");
		_ds.display(this.sSinger, "sSinger");
		_ds.display(this.sPicUrl, "sPicUrl");
		_ds.display(this.sMusicUrl, "sMusicUrl");
		_ds.display(this.iDuration, "iDuration");
		_ds.display(this.iSize, "iSize");
		_ds.display(this.sMD5, "sMD5");
		_ds.display(this.sSpectrum, "sSpectrum");
		_ds.display(this.sSpectrumMD5, "sSpectrumMD5");
		_ds.display(this.sLyricUrl, "sLyricUrl");
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (null == o) return false;
		if (getClass() != o.getClass()) {
			return false;
		}
		Music t = (Music)o;
		// Because && short-circuits, the comparison stops at the first differing field, starting
		// with lId.
		return (JceUtil.equals(this.lId, t.lId)) && 
			(JceUtil.equals(this.sName, t.sName)) && 
			(JceUtil.equals(this.sSinger, t.sSinger)) && 
			(JceUtil.equals(this.sPicUrl, t.sPicUrl)) && 
			(JceUtil.equals(this.sMusicUrl, t.sMusicUrl)) && 
			(JceUtil.equals(this.iDuration, t.iDuration)) && 
			(JceUtil.equals(this.iSize, t.iSize)) && 
			(JceUtil.equals(this.sMD5, t.sMD5)) && 
			(JceUtil.equals(this.sSpectrum, t.sSpectrum)) && 
			(JceUtil.equals(this.sSpectrumMD5, t.sSpectrumMD5)) && 
			(JceUtil.equals(this.sLyricUrl, t.sLyricUrl));
	}

	public int hashCode()
	{
		// Eleven seeds feed Arrays.hashCode, so two records with equal fields always hash alike,
		// which keeps hashCode consistent with equals.
		int[] _seed = new int[11];
		_seed[0] = JceUtil.hashCode(this.lId);
		_seed[1] = JceUtil.hashCode(this.sName);
		_seed[2] = JceUtil.hashCode(this.sSinger);
		_seed[3] = JceUtil.hashCode(this.sPicUrl);
		_seed[4] = JceUtil.hashCode(this.sMusicUrl);
		_seed[5] = JceUtil.hashCode(this.iDuration);
		_seed[6] = JceUtil.hashCode(this.iSize);
		_seed[7] = JceUtil.hashCode(this.sMD5);
		_seed[8] = JceUtil.hashCode(this.sSpectrum);
		_seed[9] = JceUtil.hashCode(this.sSpectrumMD5);
		_seed[10] = JceUtil.hashCode(this.sLyricUrl);
		return Arrays.hashCode(_seed);
	}

	public Object clone()
	{
		Object o = null;
		try {
			// The shallow copy shares the String references. Since Strings cannot change and the
			// other fields are primitives, edits to one copy's fields do not show in the other.
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
		}
		return o;
	}

	public void readFrom(JceInputStream _is)
	{
		// Reads run in ascending tag order from 0 to 10, matching writeTo; each primitive passes
		// its current value as the fallback for an absent tag.
		this.lId = _is.read(this.lId, 0, false);
		this.sName = _is.readString(1, false);
		this.sSinger = _is.readString(2, false);
		this.sPicUrl = _is.readString(3, false);
		this.sMusicUrl = _is.readString(4, false);
		this.iDuration = _is.read(this.iDuration, 5, false);
		this.iSize = _is.read(this.iSize, 6, false);
		this.sMD5 = _is.readString(7, false);
		this.sSpectrum = _is.readString(8, false);
		this.sSpectrumMD5 = _is.readString(9, false);
		this.sLyricUrl = _is.readString(10, false);
	}

	public String className()
	{
		return "ZCOMM.Music";
	}

	public String fullClassName()
	{
		return "com.dralavo.common.ZCOMM.Music";
	}
}
