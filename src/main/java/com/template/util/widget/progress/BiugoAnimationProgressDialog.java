/*
 * Builds a non-cancelable progress Dialog from a layout that holds a cancel button, message text,
 * a progress bar and an ad container, sized to a fraction of the screen width by orientation. The
 * constructor only stores the message. setMessage writes it to the TextView and makes it visible,
 * and setProgress shows the stored message with a percentage appended. Setters return this so that
 * calls can be chained, and getAdContainer exposes the container for callers to fill.
 */
package com.template.util.widget.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import framework.base.util.log.Logger;

import com.template.util.R;

/**
 * 基于Dialog实现的进度条对话框
 */
public class BiugoAnimationProgressDialog implements BiProgressDialogInterface {
	public static final int ANIMATION_LOOP_START_FRAME = 89;
	public Dialog mDialog;
	public TextView mMessageTv;
	public ProgressBar mProgressBar;
	public CharSequence mMessage;
	public View mCancelBtn;
	public ViewGroup adContainer;
	public Activity mContext;

	public BiugoAnimationProgressDialog(Activity context) {
		this(context, null);
	}

	public BiugoAnimationProgressDialog(Activity context, String message) {
		this.mDialog = new Dialog(context, R.style.com_dialog);
		this.mContext = context;
		mDialog.setContentView(R.layout.biugo_progress_dialog_animation_layout); // 设置布局
		// A null or empty message falls back to the R.string.loading text.
		if (!TextUtils.isEmpty(message)) {
			this.mMessage = message;
		} else {
			this.mMessage = context.getText(R.string.loading);
		}

		// 根据当前是否为横屏来设置宽度
		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		DisplayMetrics dm = new DisplayMetrics();
		mDialog.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);// 获取屏幕分辨率
		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, a screen 1080 px wide in portrait gives 864 px, and 1920 px in landscape
		// gives 960 px.
		p.width = (int) (dm.widthPixels * (isLandscape ? 0.5 : 0.8)); // 宽度为屏幕宽度的0.8，横屏时为0.5
		mDialog.getWindow().setAttributes(p);

		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);

		mCancelBtn = mDialog.findViewById(R.id.progress_cancle);
		mMessageTv = (TextView) mDialog.findViewById(R.id.progress_tv);
		mProgressBar = (ProgressBar) mDialog.findViewById(R.id.progress_pb);
		adContainer = (ViewGroup) mDialog.findViewById(R.id.ad_container);

	}

	@Override
	public BiProgressDialogInterface setMessage(CharSequence message) {
		// Null or empty text is ignored, which keeps the earlier message and visibility.
		if (!TextUtils.isEmpty(message)) {
			mMessageTv.setText(message);
			mMessageTv.setVisibility(View.VISIBLE);
			this.mMessage = message;
		}
		return this;
	}

	@Override
	public BiProgressDialogInterface setMessage(int resId) {
		mMessageTv.setText(resId);
		mMessageTv.setVisibility(View.VISIBLE);
		// The text is read back as a String, so any styling in the resource text is not kept in
		// mMessage.
		mMessage = mMessageTv.getText().toString();
		return this;
	}

	@Override
	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
		// Message and number are joined with no space. For example, the message Saving with
		// progress 40 gives Saving40%.
		mMessageTv.setText(String.format("%s%d%s", mMessage, progress, "%"));
	}

	@Override
	public BiProgressDialogInterface setOnCancelClickListener(
			View.OnClickListener listener) {
		// A null listener hides the button instead of clearing its listener.
		if (listener == null) {
			mCancelBtn.setVisibility(View.GONE);
		} else {
			mCancelBtn.setVisibility(View.VISIBLE);
			mCancelBtn.setOnClickListener(listener);
		}
		return this;
	}

	@Override
	public void show() {
		// Showing is skipped once the activity is finishing, and any throw from show is logged
		// instead of being passed on.
		if (mContext != null && !mContext.isFinishing()) {
			try {
				mDialog.show();
			} catch (Throwable t) {
				Logger.error("BiugoProgressDialog", "Show Dialog Error!", t);
			}
		}
	}

	@Override
	public void dismiss() {
		mDialog.dismiss();
	}

	@Override
	public Dialog getDialog() {
		return mDialog;
	}

	/**
	 * 对话框是否正在显示
	 */
	@Override
	public boolean isShowing() {
		return mDialog.isShowing();
	}

	public ViewGroup getAdContainer() {
		return adContainer;
	}
}
