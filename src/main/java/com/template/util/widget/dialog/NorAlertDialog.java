/*
 * Builds a two-button alert on a Dialog styled normal_dialog with bd_alert_dialog_layout,
 * configured through chained setters that return the same instance. The constructor looks up the
 * views, sizes the window by orientation, hides the title and message and wires both buttons.
 * Setters fill in content and reveal rows, and show() displays it only for an activity that is not
 * finishing. Each button dismisses first and then reports OP_OK or OP_CANCEL to the stored
 * listener. It also lets callers swap button backgrounds and set the gravity of the title and
 * message text.
 */
package com.template.util.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.template.util.R;

public class NorAlertDialog implements ComDialogInterface {

    /**
     * Read only by show() to skip display for a finishing activity.
     */
    public Activity mContext;

    public Dialog mDialog;

    public TextView mTitleTv; // 标题
    public TextView mMessageTv; // 消息
    public Button mCancelBtn; // 取消按钮
    public Button mOkBtn; // 确定按钮
    /**
     * Shared by both buttons; null means a click only dismisses.
     */
    public DialogInterface.OnClickListener mClickListener;
    /**
     * Hidden and shown together with the cancel button by setOnlyOkBtn.
     */
    public View mVDivider;
    public View mHDivider;

    /**
     * Delivered as the which argument, so callers compare against these to tell ok from cancel.
     */
    public static final int OP_OK = 0;
    public static final int OP_CANCEL = 1;

    public NorAlertDialog(final Activity context) {
        mDialog = new Dialog(context, R.style.normal_dialog);
        mContext = context;

        // All findViewById calls below depend on this layout being set first.
        mDialog.setContentView(R.layout.bd_alert_dialog_layout);
        boolean landspace = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        mVDivider = mDialog.findViewById(R.id.box_alert_dialog_divider1_v);
        mHDivider = mDialog.findViewById(R.id.box_alert_dialog_divider2_v);

        DisplayMetrics dm = new DisplayMetrics();
        // Width in pixels from the display, e.g. 1080 px portrait gives (int)(1080 * 0.8) = 864
        // px; landscape 1920 px gives 960 px. Orientation is read once, so rotation does not
        // resize an existing dialog.
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (dm.widthPixels * (landspace ? 0.5 : 0.8)); //横屏宽度为屏幕的0.5，竖屏为0.8
        mDialog.getWindow().setAttributes(p);

        mTitleTv = (TextView) (mDialog.findViewById(R.id.box_alert_dialog_title_tv));
        mMessageTv = (TextView) (mDialog.findViewById(R.id.box_alert_dialog_message_tv));
        mMessageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Rows start hidden and collapse unless a setter fills them.
        mTitleTv.setVisibility(View.GONE);
        mMessageTv.setVisibility(View.GONE);

        mCancelBtn = (Button) mDialog
                .findViewById(R.id.box_alert_dialog_cannel_btn);
        mOkBtn = (Button) mDialog.findViewById(R.id.box_alert_dialog_ok_btn);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing comes before the callback, so the dialog is already dismissed when the
                // listener runs and closes even with no listener.
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClick(mDialog, OP_CANCEL);
                }
            }
        });
        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mClickListener != null) {
                    mClickListener.onClick(mDialog, OP_OK);
                }
            }
        });
    }

    @Override
    public void show() {
        // If the activity is null or finishing, the call does nothing.
        if (mContext != null && !mContext.isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismiss() {
        mDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public NorAlertDialog setTitle(CharSequence titleStr) {
        mTitleTv.setText(titleStr);
        mTitleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public NorAlertDialog setTitle(int resid) {
        mTitleTv.setText(resid);
        mTitleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public NorAlertDialog setTitleTextColor(int resid) {
        mTitleTv.setTextColor(resid);
        return this;
    }

    public NorAlertDialog setTitleTextSize(int sizeSp) {
        mTitleTv.setTextSize(sizeSp);
        return this;
    }

    /**
     * Null or empty text leaves everything unchanged, so a message never set stays hidden.
     */
    public NorAlertDialog setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        mMessageTv.setText(message);
        mMessageTv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Has no empty check; the message row is always revealed.
     */
    public NorAlertDialog setMessage(int resId) {
        mMessageTv.setText(resId);
        mMessageTv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Passed straight to TextView.setTextColor(int), so the value is read as an ARGB color.
     */
    public NorAlertDialog setMessageTextColor(int resid) {
        mMessageTv.setTextColor(resid);
        return this;
    }

    public NorAlertDialog setMessageTextSize(int sizeSp) {
        mMessageTv.setTextSize(sizeSp);
        return this;
    }

    public NorAlertDialog setCancelBtnText(CharSequence text) {
        mCancelBtn.setText(text);
        return this;
    }

    /**
     * Any background set here is replaced if setOnlyOkBtn is called later only for the ok button;
     * the cancel background stays.
     */
    public NorAlertDialog setCancelBtnBg(int resid) {
        mCancelBtn.setBackgroundResource(resid);
        return this;
    }

    public NorAlertDialog setCancelBtnText(int srcId) {
        mCancelBtn.setText(srcId);
        return this;
    }

    public NorAlertDialog setOkBtnText(CharSequence text) {
        mOkBtn.setText(text);
        return this;
    }

    public NorAlertDialog setOKBtnBg(int resid) {
        mOkBtn.setBackgroundResource(resid);
        return this;
    }

    public NorAlertDialog setOkBtnText(int srcId) {
        mOkBtn.setText(srcId);
        return this;
    }

    public NorAlertDialog setCancelBtnTextColor(int resid) {
        mCancelBtn.setTextColor(resid);
        return this;
    }

    public NorAlertDialog setOkBtnTextColor(int resid) {
        mOkBtn.setTextColor(resid);
        return this;
    }

    public NorAlertDialog setCancelBtnTextSize(int sizeSp) {
        mCancelBtn.setTextSize(sizeSp);
        return this;
    }

    public NorAlertDialog setOkBtnTextSize(int sizeSp) {
        mOkBtn.setTextSize(sizeSp);
        return this;
    }

    /**
     * Both branches give the ok button the same selector, so calling this after setOKBtnBg undoes
     * that background. Only the cancel button and vertical divider are toggled.
     */
    public NorAlertDialog setOnlyOkBtn(boolean isOnlyOkBtn) {
        if (isOnlyOkBtn) {
            mCancelBtn.setVisibility(View.GONE);
            mVDivider.setVisibility(View.GONE);
            mOkBtn.setBackgroundResource(R.drawable.bd_dialog_bottom_btn_bg_selector);
        } else {
            mCancelBtn.setVisibility(View.VISIBLE);
            mVDivider.setVisibility(View.VISIBLE);
            mOkBtn.setBackgroundResource(R.drawable.bd_dialog_bottom_btn_bg_selector);
        }
        return this;
    }

    public NorAlertDialog setOnClickListener(DialogInterface.OnClickListener listener) {
        this.mClickListener = listener;
        return this;
    }

    @Override
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Returns void, so it must come last in a setter chain.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * Zero leaves the size or color unchanged, so color 0 can't be set here. The size is written
     * without conversion to the vertical divider's width and the other divider's height.
     */
    public NorAlertDialog setDividerColorAndSize(int color, int sizeDp) {
        if (sizeDp != 0) {
            mVDivider.getLayoutParams().width = sizeDp;
            mHDivider.getLayoutParams().height = sizeDp;
        }
        if (color != 0) {
            mVDivider.setBackgroundColor(color);
            mHDivider.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * Overrides the constructor's width with exact values; LayoutParams constants like
     * WRAP_CONTENT are accepted.
     */
    public NorAlertDialog setDialogWidthAndHeight(int widthPx, int heightPx) {
        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.width = widthPx;
        p.height = heightPx;
        mDialog.getWindow().setAttributes(p);
        return this;
    }

    /**
     * Takes Gravity flags; the null check covers a layout without the title view.
     */
    public NorAlertDialog setTitleTvGravity(int gravity) {
        if (mTitleTv != null) {
            mTitleTv.setGravity(gravity);
        }
        return this;
    }

    public NorAlertDialog setMsgTvGravity(int gravity) {
        if (mMessageTv != null) {
            mMessageTv.setGravity(gravity);
        }
        return this;
    }

}
