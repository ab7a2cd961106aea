/*
 * Builds lock-screen notification views from stored LockInfo payloads and handles taps on them.
 * For each payload, getNotificationView parses the JSON, looks up stored template data by its
 * "yycustompushlargetype" value, and has YYPushCustomViewUtil build a view inside a ClipLinearview
 * with a MyViewClickListener attached. On a tap the listener gets past the keyguard in one of
 * three ways, chosen by API level, ROM and lock state. It reports the click and finishes the
 * hosting activity; gotoDisableKeyguard posts the launch of DisableKeyguardActivity on the main
 * looper.
 */
package com.yy.pushsvc.locknotification;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.pushsvc.LockInfo;
import com.yy.pushsvc.core.log.PushLog;
import com.yy.pushsvc.model.TokenStore;
import com.yy.pushsvc.services.report.PushReporter;
import com.yy.pushsvc.template.OnViewClickListener;
import com.yy.pushsvc.template.PushNotModleUtil;
import com.yy.pushsvc.template.TemplateManager;
import com.yy.pushsvc.template.ViewEntity;
import com.yy.pushsvc.template.YYPushCustomViewUtil;
import com.yy.pushsvc.util.RomUtils;
import com.yy.pushsvc.widget.ClipLinearview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ViewBuilder {
	private static final String TAG="LockViewBuilder";
	
	public static void gotoDisableKeyguard(final Activity act) {
		// Default 500 ms wait; API 26+ devices that are not Oppo post with no delay, e.g. API 24
		// waits 500 ms while a non-Oppo API 28 device runs at once.
		long delay = 500L;
		if (Build.VERSION.SDK_INT >= 26 && !RomUtils.isOppo()) {
			delay = 0L;
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Launched with the Application context, so the activity passed in only supplies
				// that context.
				DisableKeyguardActivity.launch(act.getApplication());
			}
		}, delay);

	}
	
	/**
	 * Reads msgId (0 if absent), pushId and channelType from the click intent; pushId goes through
	 * String.valueOf, so an absent value is sent as "null". Failures are logged and swallowed.
	 */
	private void reportClick(Intent intent){
		if (null!=intent) {
			try{
				long msgId=intent.getLongExtra("msgId", 0);
			    String pushId=intent.getStringExtra("pushId");
			    String channeltype=intent.getStringExtra("channelType");
		        Property pro=new Property();
		        pro.putString("msgid", String.valueOf(msgId));
		        pro.putString("pushid", String.valueOf(pushId));
				PushReporter.getInstance().reportNotificationEventToHiido(TokenStore.getInstance().getBindAccount(), "PushLockNotificationClicked", channeltype, pro); // 点击统计
			}catch(Throwable t){
				PushLog.inst().log("LockViewBuilder,reportClick,erro="+t);
			}
		}
	}
	/**
	 * 显示锁屏状态通知view
	 */
	public List<View> getNotificationView(Activity act, ArrayList<LockInfo> lockinfos,boolean isDark) {
		// One view per payload that yields a view; an exception in any entry, such as a payload
		// without "yycustompushlargetype", ends the loop and returns the views built so far.
		List<View> list=new ArrayList<>();
		try {
			YYPushCustomViewUtil pushMsgUtil=new YYPushCustomViewUtil();
			if (null!=lockinfos && lockinfos.size()>0) {
			    for (LockInfo lockInfo : lockinfos) {
			    	LinearLayout hist_layout=new ClipLinearview(act);
		        	hist_layout.setBackgroundColor(isDark ? Color.BLACK : Color.WHITE);
		        	JSONObject jo=new JSONObject(lockInfo.payload);
					int ctype=jo.getInt("yycustompushlargetype");
		        	// The int type is used as a string key, e.g. 3 becomes "3".
		        	String views=PushNotModleUtil.getInstance(act).getFromData(ctype+"");
		        	// Entries whose type has no stored template data are skipped without logging.
		        	if (!TextUtils.isEmpty(views)) {
		        		// One util instance is reused and re-initialised for every entry.
		        		pushMsgUtil.init( lockInfo.pushId + "", lockInfo.msgId, lockInfo.channelType, 0, jo,act, true,views,TemplateManager.getInstance().getConfig().getImgFailCallback());
		        		ViewEntity entity=pushMsgUtil.parsePushCustomContent(false, hist_layout, new MyViewClickListener(act));
		        		if (null!=entity&&null!=entity.mView) {	
							hist_layout.addView(entity.mView);
			        		list.add(hist_layout);
						}
					}
				}
			}
			// Runs once after the loop, on the util as left by the last init.
			pushMsgUtil.handlePushImages(null, 0);
		} catch (Throwable t) {
			PushLog.inst().log("LockViewBuilder,showNotification(),erro=" + t.toString());
		}
		return list;
	}
	/**
	 * 模版view点击交互处理
	 
	 *
	 */
	public class MyViewClickListener implements OnViewClickListener {
		/**
		 * Hosting activity used for the keyguard service, the broadcast and finish.
		 */
		private Activity act;

		public MyViewClickListener(Activity act) {
			this.act = act;
		}
		
		/**
		 * 判断是否锁屏
		 * @return
		 */
		private boolean isKeyguardLocked() {
			// Reports false when the service is missing or the API level is below 16.
			boolean result = false;
			KeyguardManager km = (KeyguardManager) act.getSystemService(Context.KEYGUARD_SERVICE);
			if (km != null) {
				if (Build.VERSION.SDK_INT >= 16) {
					result = km.isKeyguardLocked();
				}
			}
			return result;
		}
		@Override
		public void onViewClick(final Intent intent) {
			try {
				if (null != act) {
					KeyguardManager km = (KeyguardManager) act.getSystemService(Context.KEYGUARD_SERVICE);
					// If the keyguard service is missing nothing happens and the activity stays
					// open.
					if (km != null) {
						// API 26+ and not Oppo asks the system to dismiss the keyguard and acts
						// only on success; otherwise a locked device goes through
						// DisableKeyguardActivity, and an unlocked one broadcasts directly.
						if (Build.VERSION.SDK_INT >= 26&&!RomUtils.isOppo()) {// 解锁且打开动作
							KeyguardManager.KeyguardDismissCallback callback = new KeyguardManager.KeyguardDismissCallback() {
								@Override
								public void onDismissCancelled() {
									// On cancel or error only a log line is written, so the click
									// is neither broadcast nor reported and the activity stays
									// open.
									PushLog.inst().log("KeyguardDismissCallback,onDismissCancelled");
									super.onDismissCancelled();
								}

								@Override
								public void onDismissError() {
									PushLog.inst().log("KeyguardDismissCallback,onDismissError");
									super.onDismissError();
								}

								@Override
								public void onDismissSucceeded() {
									PushLog.inst().log("KeyguardDismissCallback,onDismissSucceeded");
									act.sendBroadcast(intent);
									reportClick(intent);
									act.finish();// 解锁成功，结束haack页面
									super.onDismissSucceeded();
								}
							};
							km.requestDismissKeyguard(act, callback);
						} else if (isKeyguardLocked()) {// 锁屏状态
							// This path reports the click and finishes without broadcasting the
							// click intent.
							gotoDisableKeyguard(act);
							reportClick(intent);
							act.finish();
						} else {
							act.sendBroadcast(intent);
							reportClick(intent);
							act.finish();
						}
					}
				}

			} catch (Throwable t) {
				PushLog.inst().log("LockViewBuilder,onViewClick,erro=" + t);
			}

		}

	}
}
