/*
 * Holds a UserId, an int goods type, a long goods id and a nested GooglePurchase, serialised under
 * Jce tags 0 to 3. Each nested struct is read through its own static template object, which is
 * created lazily and shared by all instances. writeTo and readFrom must keep the same tag order,
 * and equals, hashCode and display walk the same four fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class VerifyPurchaseReq extends JceStruct implements  Cloneable  {

	public com.ai.fly.base.wup.VF.UserId tId = null;
	///商品类型
	public int iGoodsType = 0;
	///商品id
	public long lGoodsId = 0;

	public com.ai.fly.base.wup.VF.GooglePurchase tGgPurchase = null;

	public VerifyPurchaseReq() {

	}
	public VerifyPurchaseReq(com.ai.fly.base.wup.VF.UserId tId, int iGoodsType, long lGoodsId, com.ai.fly.base.wup.VF.GooglePurchase tGgPurchase) {
		this.tId = tId;
		this.iGoodsType = iGoodsType;
		this.lGoodsId = lGoodsId;
		this.tGgPurchase = tGgPurchase;
	}

	public String className() {
		return "VF.VerifyPurchaseReq";
	}



	/**
	 * Makes a shallow copy, so tId and tGgPurchase are shared with the original. Null is returned
	 * only if super.clone throws.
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
		_ds.display(iGoodsType, "iGoodsType");
		_ds.display(lGoodsId, "lGoodsId");
		_ds.display(tGgPurchase, "tGgPurchase");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		VerifyPurchaseReq _o = (VerifyPurchaseReq) o;
		return 
		JceUtil.equals(tId, _o.tId) && 
				JceUtil.equals(iGoodsType, _o.iGoodsType) && 
				JceUtil.equals(lGoodsId, _o.lGoodsId) && 
				JceUtil.equals(tGgPurchase, _o.tGgPurchase);
	}

	public String fullClassName() {
		return "com.ai.fly.base.wup.VF.VerifyPurchaseReq";
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new int[] {
				JceUtil.hashCode(tId),JceUtil.hashCode(iGoodsType),JceUtil.hashCode(lGoodsId),JceUtil.hashCode(tGgPurchase)
		});
	}

	/**
	 * Every tag is optional. A missing tag 1 or 2 keeps the current goods type or id, which is 0
	 * on a fresh object.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_tId == null) {
			cache_tId = new com.ai.fly.base.wup.VF.UserId();
		}

		this.tId = (com.ai.fly.base.wup.VF.UserId) _is.read(cache_tId,0, false);

		this.iGoodsType = _is.read(iGoodsType,1, false);

		this.lGoodsId = _is.read(lGoodsId,2, false);

		// The second template is created here, after the numeric tags are read and before tag 3,
		// so it exists when the nested read uses it.
		if (cache_tGgPurchase == null) {
			cache_tGgPurchase = new com.ai.fly.base.wup.VF.GooglePurchase();
		}

		this.tGgPurchase = (com.ai.fly.base.wup.VF.GooglePurchase) _is.read(cache_tGgPurchase,3, false);
	}

	/**
	 * Both nested structs are skipped when they are null, while the goods type and id are always
	 * written. For example, if both structs are null, only tags 1 and 2 appear.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		if (tId != null) {
			_os.write(tId, 0);      }

		_os.write(iGoodsType, 1);

		_os.write(lGoodsId, 2);

		if (tGgPurchase != null) {
			_os.write(tGgPurchase, 3);      }
	}

	public static com.ai.fly.base.wup.VF.UserId cache_tId;

	public static com.ai.fly.base.wup.VF.GooglePurchase cache_tGgPurchase;
}
