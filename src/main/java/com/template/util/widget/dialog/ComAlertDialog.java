/*
 * Wraps an Android Dialog built from com_alert_dialog_layout into a two-button alert whose title,
 * message, button texts, colors and sizes are set through chained setters that return the same
 * instance. The constructor does all view lookup and window sizing once, hides the title and
 * message, and wires both buttons. Setters then fill in content and reveal the matching views, and
 * show() puts the window up. Either button dismisses the dialog and then reports OP_OK or
 * OP_CANCEL to the one stored DialogInterface.OnClickListener.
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

public class ComAlertDialog implements ComDialogInterface {

    /**
     * Read only by show() to check isFinishing(); the Dialog itself is bound to this activity
     * through its constructor.
     */
    public Activity mContext;

    public Dialog mDialog;

    public TextView mTitleTv;
    public TextView mMessageTv;
    public Button mCancelBtn;
    public Button mOkBtn;
    /**
     * One receiver for both buttons; it may stay null, and then a click only dismisses.
     */
    public DialogInterface.OnClickListener mClickListener;
    /**
     * Vertical separator that setOnlyOkBtn hides and shows together with the cancel button.
     */
    public View mVDivider;
    public View mHDivider;

    /**
     * Passed as the which argument of the listener, so a caller tells the buttons apart by
     * comparing against these.
     */
    public static final int OP_OK = 0;
    public static final int OP_CANCEL = 1;

    public ComAlertDialog(final Activity ctx) {
        mDialog = new Dialog(ctx, R.style.com_dialog);
        mContext = ctx;

        // The content view must be set before any findViewById below, or the lookups find nothing.
        mDialog.setContentView(R.layout.com_alert_dialog_layout);
        //旋转屏幕规格不一样自动适配
        boolean landspace = ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        mVDivider = mDialog.findViewById(R.id.box_alert_dialog_divider1_v);
        mHDivider = mDialog.findViewById(R.id.box_alert_dialog_divider2_v);

        DisplayMetrics dm = new DisplayMetrics();
        // Display width is in pixels, e.g. a 1080 px wide portrait screen gives (int)(1080 * 0.8)
        // = 864 px, and a 1920 px landscape screen gives 960 px. Orientation is read only here, so
        // a dialog built before a rotation keeps its old width.
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (dm.widthPixels * (landspace ? 0.5 : 0.8)); //横屏宽度为屏幕0.5，竖屏为0.8
        mDialog.getWindow().setAttributes(p);

        mTitleTv = (TextView) (mDialog.findViewById(R.id.box_alert_dialog_title_tv));
        mMessageTv = (TextView) (mDialog.findViewById(R.id.box_alert_dialog_message_tv));
        mMessageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Both rows start hidden so that a dialog with no title or message collapses them; the
        // setters make them visible.
        mTitleTv.setVisibility(View.GONE);
        mMessageTv.setVisibility(View.GONE);

        mCancelBtn = (Button) mDialog
                .findViewById(R.id.box_alert_dialog_cannel_btn);
        mOkBtn = (Button) mDialog.findViewById(R.id.box_alert_dialog_ok_btn);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal runs first, so the dialog closes even with no listener set, and it is
                // already closing when the listener is called.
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
        // When the activity is finishing, the call does nothing rather than add a window for an
        // activity on its way out.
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

    /**
     * Any title, even an empty one, makes the title row visible.
     */
    public ComAlertDialog setTitle(CharSequence titleStr) {
        mTitleTv.setText(titleStr);
        mTitleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public ComAlertDialog setTitle(int resid) {
        mTitleTv.setText(resid);
        mTitleTv.setVisibility(View.VISIBLE);
        return this;
    }

    public ComAlertDialog setTitleTextColor(int color) {
        mTitleTv.setTextColor(color);
        return this;
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels (sp).
     */
    public ComAlertDialog setTitleTextSize(int sizeSp) {
        mTitleTv.setTextSize(sizeSp);
        return this;
    }

    /**
     * Null or empty text returns early and leaves earlier text and visibility as they were, so a
     * message never set stays hidden.
     */
    public ComAlertDialog setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        mMessageTv.setText(message);
        mMessageTv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Unlike the CharSequence overload, there is no empty check, and the row is always revealed.
     */
    public ComAlertDialog setMessage(int resId) {
        mMessageTv.setText(resId);
        mMessageTv.setVisibility(View.VISIBLE);
        return this;
    }

    public ComAlertDialog setMessageTextColor(int color) {
        mMessageTv.setTextColor(color);
        return this;
    }

    public ComAlertDialog setMessageTextSize(int sizeSp) {
        mMessageTv.setTextSize(sizeSp);
        return this;
    }

    public ComAlertDialog setCancelBtnText(CharSequence text) {
        mCancelBtn.setText(text);
        return this;
    }

    public ComAlertDialog setCancelBtnText(int srcId) {
        mCancelBtn.setText(srcId);
        return this;
    }

    public ComAlertDialog setOkBtnText(CharSequence text) {
        mOkBtn.setText(text);
        return this;
    }

    public ComAlertDialog setOkBtnText(int srcId) {
        mOkBtn.setText(srcId);
        return this;
    }

    public ComAlertDialog setCancelBtnTextColor(int color) {
        mCancelBtn.setTextColor(color);
        return this;
    }

    public ComAlertDialog setOkBtnTextColor(int color) {
        mOkBtn.setTextColor(color);
        return this;
    }

    public ComAlertDialog setCancelBtnTextSize(int sizeSp) {
        mCancelBtn.setTextSize(sizeSp);
        return this;
    }

    public ComAlertDialog setOkBtnTextSize(int sizeSp) {
        mOkBtn.setTextSize(sizeSp);
        return this;
    }

    /**
     * The ok button gets the same selector background in both modes; only the cancel button and
     * the vertical divider change visibility.
     */
    public ComAlertDialog setOnlyOkBtn(boolean isOnlyOkBtn) {
        if (isOnlyOkBtn) {
            mCancelBtn.setVisibility(View.GONE);
            mVDivider.setVisibility(View.GONE);
            mOkBtn.setBackgroundResource(R.drawable.com_dialog_bottom_btn_bg_selector);
        } else {
            mCancelBtn.setVisibility(View.VISIBLE);
            mVDivider.setVisibility(View.VISIBLE);
            mOkBtn.setBackgroundResource(R.drawable.com_dialog_bottom_btn_bg_selector);
        }
        return this;
    }

    public ComAlertDialog setOnClickListener(DialogInterface.OnClickListener listener) {
        this.mClickListener = listener;
        return this;
    }

    @Override
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * This and the next method return void, so they end a setter chain.
     */
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * A zero argument leaves that attribute as it is, so color 0 can't be applied this way. The
     * size goes unconverted into the vertical divider's layout width and the other divider's
     * layout height.
     */
    public ComAlertDialog setDividerColorAndSize(int color, int sizeDp) {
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
     * Replaces the width set in the constructor with exact values; WindowManager.LayoutParams
     * constants such as MATCH_PARENT or WRAP_CONTENT are accepted too.
     */
    public ComAlertDialog setDialogWidthAndHeight(int widthPx, int heightPx) {
        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.width = widthPx;
        p.height = heightPx;
        mDialog.getWindow().setAttributes(p);
        return this;
    }

}
