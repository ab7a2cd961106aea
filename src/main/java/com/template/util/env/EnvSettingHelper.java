/*
 * Reads and writes app-wide boolean switches in CommonPref through a lazily created shared
 * instance. Each switch sits under a fixed string key and defaults to false. The meta-info and
 * play-buffer switches count only when BasicConfig reports a debuggable build; in other builds
 * their writes are dropped and their reads return false. The URI environment is not stored here
 * but is passed straight through to EnvUriSetting.
 */
package com.template.util.env;

import com.template.util.BasicConfig;
import com.template.util.log.MLog;
import com.template.util.pref.CommonPref;
import com.bi.baseapi.uriprovider.Env;

public class EnvSettingHelper {
	
	public static EnvSettingHelper mEnv;
	
	public enum SvcSetting{
		Dev,
		Product
	}	
	/**
	 * Synchronized on the class, so concurrent first calls create one instance, and later calls
	 * return that same object.
	 */
	public static synchronized EnvSettingHelper instance(){
		if (mEnv==null || !(mEnv instanceof EnvSettingHelper)){
			synchronized (EnvSettingHelper.class) {
				mEnv = new EnvSettingHelper();
			}
		}
		return mEnv;
	}
	
	
	/**
	 * Each setter and its getter spell the key string separately, so renaming the key in one of
	 * them means renaming it in the other as well.
	 */
	public void setPlayHardDecWhiteList(boolean status) {
		CommonPref.instance().putBoolean("IS_PLAY_HARDDEC_WHITE_LIST",
				status);
	}

	public boolean getPlayHardDecWhiteList() {
		return CommonPref.instance()
				.getBoolean("IS_PLAY_HARDDEC_WHITE_LIST", false);
	}

	public void setPlayWhiteList(boolean status) {
		CommonPref.instance().putBoolean("IS_PLAY_WHITE_LIST",
				status);
	}

	public boolean getPlayWhiteList() {
		return CommonPref.instance()
				.getBoolean("IS_PLAY_WHITE_LIST", false);
	}

	public void setRecordWhiteList(boolean status) {
		CommonPref.instance().putBoolean("IS_RECORD_WHITE_LIST",
				status);
	}

	public void setJumpingToFPS(boolean isJumping){
		CommonPref.instance().putBoolean("PRE_SETTING_JUMP_TO_FPS", isJumping);
	}
	
	public boolean getJumpingToFPS(){
		return CommonPref.instance().getBoolean("PRE_SETTING_JUMP_TO_FPS", false);
	}
	
	/**
	 * In non-debuggable builds the value is never written, so getMetaInfoSetting keeps returning
	 * false there even after this call.
	 */
	public void applyMetaInfoSetting(final boolean ratio) {
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putBoolean("PREF_METAINFO_SHOW_SETTINGS", ratio);
		}
	}

	public boolean getMetaInfoSetting() {
		if (BasicConfig.getInstance().isDebuggable()) {
			boolean ret = CommonPref.instance().getBoolean("PREF_METAINFO_SHOW_SETTINGS", false);
			MLog.error("Env", "getSvcSetting ordinal=" + ret);
			return ret;
		}
		return false;
	}
	
	public void applyPlayBufferSetting(final boolean ratio) {
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putBoolean("PREF_PLAYBUFFER_SHOW_SETTINGS", ratio);
		}
	}
	
	public boolean getPlayBufferSetting() {
		if (BasicConfig.getInstance().isDebuggable()) {
			boolean ret = CommonPref.instance().getBoolean("PREF_PLAYBUFFER_SHOW_SETTINGS", false);
			MLog.error("Env", "getSvcSetting ordinal=" + ret);
			return ret;
		}
		return false;
	}
	
	public Env getUriSetting(){
		return EnvUriSetting.getUriSetting();
	}
	
	public void setUriSetting(Env uri){
		EnvUriSetting.setUriSetting(uri);
	}
}
