/*
 * Saves the chosen Env as its ordinal in CommonPref and reads it back, falling back to Env.Product
 * outside debuggable builds; isTest is true only for Env.Dev.
 */
package com.template.util.env;

import com.template.util.log.MLog;

import com.template.util.BasicConfig;
import com.template.util.DontProguardClass;
import com.template.util.pref.CommonPref;
import com.bi.baseapi.uriprovider.Env;

@DontProguardClass
public class EnvUriSetting {

	
	public static void setUriSetting(Env uri) {
		MLog.info("Env", "setUriSetting uri=" + uri);
		if (uri != null) {
			// Saved as an ordinal, so reordering the Env constants changes which environment a
			// stored value means; a null argument leaves the old value in place.
			CommonPref.instance().putInt("PREF_URI_SETTING", uri.ordinal());
		}
	}


	public static Env getUriSetting() {
		int ret = Env.Product.ordinal();
		if (BasicConfig.getInstance().isDebuggable()) {
			ret = CommonPref.instance().getInt("PREF_URI_SETTING", Env.Product.ordinal());
			MLog.info("Env", "getUriSetting ordinal=" + ret);
		}
		return Env.values()[ret];
	}

	public static boolean isTest() {
		return getUriSetting() == Env.Dev;
	}
}
