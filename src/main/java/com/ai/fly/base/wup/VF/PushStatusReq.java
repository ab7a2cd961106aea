/*
 * A JCE struct for a push status report: writeTo and readFrom move its four fields by tag, and
 * display prints them by name. Every read passes false, so no tag is required.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Push message status report with tags tId 0, lMessageId 1, iPlatform 2 and eType 3 (a
 * PushStatusType value).
 */
public class PushStatusReq extends JceStruct implements Cloneable {

	public com.ai.fly.base.wup.VF.UserId tId = null;

	public long lMessageId = 0;

	public int iPlatform = 0;

	public int eType = 0;

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(tId, "tId");
		_ds.display(lMessageId, "lMessageId");
		_ds.display(iPlatform, "iPlatform");
		_ds.display(eType, "eType");
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// One static UserId, made on first read, serves as the template for reading tag 0.
		if (cache_tId == null) {
			cache_tId = new com.ai.fly.base.wup.VF.UserId();
		}
		this.tId = (com.ai.fly.base.wup.VF.UserId) _is.read(cache_tId, 0, false);
		this.lMessageId = _is.read(lMessageId, 1, false);
		this.iPlatform = _is.read(iPlatform, 2, false);
		this.eType = _is.read(eType, 3, false);
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null tId writes no tag 0, which readFrom then accepts as absent.
		if (tId != null) {
			_os.write(tId, 0);
		}
		_os.write(lMessageId, 1);
		_os.write(iPlatform, 2);
		_os.write(eType, 3);
	}

	public static com.ai.fly.base.wup.VF.UserId cache_tId;
}
