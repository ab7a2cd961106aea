/*
 * Fills a progress dialog with a simulated climb. A main-looper Handler adds one per message and
 * reschedules itself: quickly below 50, every 2 s below 75 and every 3 s below 95, then it stops.
 * Real values passed to setProgress are recorded but can only raise the shown value. show resets
 * both counters and starts the ticks, and dismiss removes any pending ones.
 */
package com.template.util.widget.progress;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class BiugoFakeProgressDialog extends BiugoProgressDialog {
	public int curProgress = 0, realSdkProgress = 0;
	public HashMap<String, String> param;
	public WeakReference<Activity> activity;

	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Clears queued ticks so that only one chain runs, even if show starts another.
				handler.removeMessages(0);
				curProgress++;
				curProgress = Math.min(curProgress, 100);
				onUpdateSaveProgressDialog(curProgress);
				startTimerTask();
			}
		}

	};

	@Override
	public void show() {
		// The reset is needed because setProgress keeps the maximum, so a value from an earlier
		// showing would otherwise stick.
		curProgress = realSdkProgress = 0;
		super.show();

		super.setProgress(curProgress);
		startTimerTask();
	}

	public BiugoFakeProgressDialog(Activity context) {
		super(context);
		activity = new WeakReference<Activity>(context);
	}

	public void show(HashMap<String, String> param) {
		this.param = param;
		show();
	}

	private void onUpdateSaveProgressDialog(final int progress) {
		if (isShowing() && activity != null) {
			setProgress(progress);
		}
	}

	@Override
	public void setProgress(int progress) {
		realSdkProgress = progress;
		curProgress = Math.max(progress, curProgress);
		super.setProgress(curProgress);
	}

	private void startTimerTask() {
		if (curProgress < 50) {
			// The delay is 100 to 399 ms.
			handler.sendEmptyMessageDelayed(0,
					(int) (Math.random() * 300 + 100));
		} else if (curProgress < 75) {
			handler.sendEmptyMessageDelayed(0, 2000);
		} else if (curProgress < 95) {
			handler.sendEmptyMessageDelayed(0, 3000);
		} else {
			handler.removeMessages(0);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		handler.removeMessages(0);
	}
}
