/*
 * Wraps a Dialog with a message TextView, a ProgressBar and a cancel button, kept non-cancelable
 * and sized to a share of the screen width by orientation. mMessage starts as the R.string.loading
 * text, and setProgress appends the percentage to whatever message is current. The constructor
 * passes its message through setMessage, so a null or empty message leaves the default in place
 * and the TextView untouched. Setters return this for chaining.
 */
package com.template.util.widget.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.template.util.R;

/**
 * 基于Dialog实现的进度条对话框
 */
public class BiugoProgressDialog implements BiDialogInterface {
	public Dialog mDialog;
	public TextView mMessageTv;
	public ProgressBar mProgressBar;
	public CharSequence mMessage;
	public View mCancelBtn;
	public Activity mContext;

	public BiugoProgressDialog(Activity context) {
		this(context, null);
	}

	public BiugoProgressDialog(Activity context, String message) {
		this.mDialog = new Dialog(context, R.style.com_dialog);
		this.mContext = context;
		mDialog.setContentView(R.layout.biugo_progress_dialog_layout); // 设置布局
		mMessage = context.getText(R.string.loading);

		// 根据当前是否为横屏来设置宽度
		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		DisplayMetrics dm = new DisplayMetrics();
		mDialog.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);// 获取屏幕分辨率
		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, a screen 720 px wide in portrait gives a 576 px dialog.
		p.width = (int) (dm.widthPixels * (isLandscape ? 0.5 : 0.8)); // 宽度为屏幕宽度的0.8，横屏时为0.5
		mDialog.getWindow().setAttributes(p);

		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);

		mCancelBtn = mDialog.findViewById(R.id.progress_cancle);
		mMessageTv = (TextView) mDialog.findViewById(R.id.progress_tv);
		mProgressBar = (ProgressBar) mDialog.findViewById(R.id.progress_pb);
		setMessage(message);
	}

	public BiugoProgressDialog setMessage(CharSequence message) {
		if (!TextUtils.isEmpty(message)) {
			mMessageTv.setText(message);
			mMessageTv.setVisibility(View.VISIBLE);
			this.mMessage = message;
		}
		return this;
	}

	public BiugoProgressDialog setMessage(int resId) {
		mMessageTv.setText(resId);
		mMessageTv.setVisibility(View.VISIBLE);
		// The text is stored as a plain String, so resource styling is not kept for later
		// setProgress calls.
		this.mMessage = mMessageTv.getText().toString();
		return this;
	}

	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
		mMessageTv.setText(String.format("%s%d%s", mMessage, progress, "%"));
	}

	public BiugoProgressDialog setOnCancelClickListener(View.OnClickListener listener) {
		// This only sets the listener; the button's visibility stays as the layout defines it.
		mCancelBtn.setOnClickListener(listener);
		return this;
	}

	@Override
	public void show() {
		// Skips showing for a null or finishing activity. Any exception from mDialog.show reaches
		// the caller.
		if (mContext != null && !mContext.isFinishing()) {
			mDialog.show();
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
}
