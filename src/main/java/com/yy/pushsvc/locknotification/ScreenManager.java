/*
 * Tracks whether the device is unlocked and, each time the screen turns off, shows the stored
 * lock-screen notifications. A single instance holds the application context, registers one
 * dynamic receiver for screen-off and user-present broadcasts, and seeds its flag from the
 * keyguard state. Screen-off clears the flag and loads LockInfo records from FackDBHelper on a
 * pool thread, handing them to LockNotificationManager; user-present sets the flag that isUnLock
 * reports.
 */
package com.yy.pushsvc.locknotification;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yy.pushsvc.LockInfo;
import com.yy.pushsvc.LockNotificationManager;
import com.yy.pushsvc.core.executor.PushThreadPool;
import com.yy.pushsvc.core.log.PushLog;

import java.util.ArrayList;

public class ScreenManager {
	private static final String TAG = "ScreenManager";
	private static ScreenManager  instance;
	private Context context;
	private boolean unLock;
	private BroadcastReceiver screenReceiver;
	
	/**
	 * The receiver is created outside the try so registration has an object; if anything later
	 * fails, the error is only logged and unLock keeps its default false.
	 */
	private ScreenManager(Context context){
			screenReceiver = new ScreenBroadcastReceiver(); 
		try {
			if (!(context instanceof Application)) {
				context = context.getApplicationContext();
			}
			this.context=context;
			 // Registration must come after the context assignment because registerResceiver uses
			 // this.context.
			 registerResceiver();
			KeyguardManager kgMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			// The flag starts true only when no keyguard is restricting input.
			unLock=!kgMgr.inKeyguardRestrictedInputMode();
		} catch (Throwable t) {
			PushLog.inst().log("ScreenManagerScreenManager,erro = "+t);
		}
	}

	/**
	 * Only the first caller's context is used; later arguments are ignored once the instance
	 * exists.
	 */
	public static ScreenManager getInstance(Context context) {
		synchronized (ScreenManager.class) {
			if (null == instance) {
				instance = new ScreenManager(context);
			}
		}
		return instance;
	}

	private void onScreenOff() {
		unLock=false;
		PushLog.inst().log("ScreenManager,onScreenOff");
		// The database read and notification display run on the pool instead of the receiver's
		// thread.
		PushThreadPool.getPool().execute(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<LockInfo> infos =FackDBHelper.getInstance(context).getLockInfos();
				LockNotificationManager.getInstance().showNotification(context, infos);
			}
		});
	}

	private void onUnlockScreen() {
		unLock=true;
		PushLog.inst().log("ScreenManager,onUnlockScreen ");
	}

	public class ScreenBroadcastReceiver extends BroadcastReceiver {
		private ScreenBroadcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// Screen-on is not handled, so after a screen-off unLock stays false until the
				// user gets past the keyguard.
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					onScreenOff();
				} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
					onUnlockScreen();
				}
			} catch (Throwable t) {
				PushLog.inst().log("ScreenManager,onReceive(),erro=" + t.toString());
			}
		}
	}
	/**
	 * 注册动态广播
	 */
	private void registerResceiver() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			context.registerReceiver(screenReceiver, filter);
		} catch (Throwable t) {
			PushLog.inst().log("ScreenManagerregisterResceiver,erro = "+t);
		}
	}
	
	
	public boolean isUnLock() {
		return unLock;
	}
	
}
