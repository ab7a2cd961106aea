/*
 * Builds and shows the app's custom dialogs on top of a platform AlertDialog or a
 * CommonPopupDialog: confirm/cancel, single OK, text input, progress, list popups and a cancel
 * button with a countdown. The full show methods share one sequence. checkActivityValid gates the
 * call, any showing mDialog is dismissed, and a fresh dialog is created from the shared builder or
 * a CommonPopupDialog is constructed. That dialog is shown, and only then given a custom layout
 * whose views are looked up and wired. mDialog is the single shared handle, so each manager tracks
 * one dialog at a time, and button handlers dismiss through it. Many overloads only fill in
 * defaults and forward to a fuller variant, and the nested listener interfaces carry the user's
 * choice back to the caller.
 */
package com.template.util.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import common.base.util.text.PathUtils;

import com.template.util.R;
import com.template.util.SpannableUtils;
import com.template.util.log.MLog;
import app.dialog2.ButtonItem;
import com.template.util.widget.dialog.CommonPopupDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.athena.util.ImeUtil;

/**
 * 该类封装了Android 系统原生的AlertDialog实现了统一样式的Dialog
 */
public class DialogLinkManager {
    /**
     * Log tag used by every warning and info line in this class.
     */
    public static final String TAG = "DialogLinkManager";
    /**
     * The one dialog this manager currently tracks. Each show method replaces it, and
     * dismissDialog, isDialogShowing, hideProgressDialog and getShowingDialogId act on whatever it
     * holds at call time. Click handlers read this field when tapped, not the dialog they were
     * created with.
     */
    public Dialog mDialog;
    /**
     * Held weakly so the manager does not keep the Activity reachable. Every use re-reads get(),
     * because the referent can become null once the Activity is collected.
     */
    public WeakReference<Context> mContext;
    /**
     * Built once from the constructor context. Each show call takes a new AlertDialog from it via
     * create(), so every AlertDialog made here shares that context.
     */
    public AlertDialog.Builder mBuilder;
    /**
     * 是否重新创建dialog
     */
    public boolean mReCreate = true;

    /**
     * DialogLinkManager constructor.
     */
    public DialogLinkManager(Context context) {
        mContext = new WeakReference<>(context);
        mBuilder = new AlertDialog.Builder(context);
        // An initial dialog is created up front so mDialog is non-null on the first show call,
        // where isShowing() is called on it without a null check.
        mDialog = mBuilder.create();
    }

    /**
     * Returns true only when the context is still reachable, the current dialog (if any) has a
     * window, and an Activity context is neither finishing nor destroyed. The full show methods
     * log and return without creating anything when this is false. TargetApi(17) covers the
     * isDestroyed call, which the runtime SDK check further down guards.
     */
    @TargetApi(17)
    public boolean checkActivityValid() {
        if (mContext == null || null == mContext.get()) {
            MLog.warn(TAG, "Fragment " + this + " not attached to Activity");
            return false;
        }
        // A dialog without a window cannot be shown or filled with a layout, so the call is
        // refused.
        if (mDialog != null && null == mDialog.getWindow()) {
            MLog.warn(TAG, "window null");
            return false;
        }

        if ((mContext.get() instanceof Activity) && (((Activity) mContext.get()).isFinishing())) {
            MLog.warn(TAG, "activity is finishing");
            return false;
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). On older devices this check is
        // skipped, and a destroyed but not finishing Activity passes.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                && (mContext.get() instanceof Activity)
                && (((Activity) mContext.get()).isDestroyed())) {
            MLog.warn(TAG, "activity is isDestroyed");
            return false;
        }
        return true;
    }

    /**
     * Converts dp to pixels with round-half-up. For example, 11dp at density 1.5 gives 16.5 + 0.5
     * = 17.0, cast to 17. With a null context the dp value is returned truncated, as if the
     * density were 1.
     */
    private int dip2px(Context context, float dip) {
        if (context == null) {
            return (int) dip;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Dismisses only when the context is alive and mDialog has a window. For an Activity context
     * it also skips a finishing Activity. Otherwise it does nothing, and the caller gets no signal
     * either way.
     */
    public void dismissDialog() {
        if (mContext != null && (null != mContext.get() && (null != mDialog && null != mDialog.getWindow()))) {
            if (mContext.get() instanceof Activity) {
                if (!((Activity) mContext.get()).isFinishing()) {
                    mDialog.dismiss();
                }
            } else {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 隐藏输入法
     */
    public void dismissDialogHideIME() {
        // Hides the keyboard against the dialog's focused view, then dismisses. The whole call,
        // dismissal included, runs only for an Activity context; with any other context nothing
        // happens.
        if (mContext != null && (null != mContext.get() && (null != mDialog && null != mDialog.getWindow()))
                && (mContext.get() instanceof Activity)) {
            ImeUtil.hideIME((Activity) mContext.get(), mDialog.getCurrentFocus());
            dismissDialog();
        }
    }

    /**
     * 返回当前显示的Dialog Id
     *
     * @return int
     */
    public int getShowingDialogId() {
        // Returns the popup's getId() only while a CommonPopupDialog is showing. A hidden popup or
        // any AlertDialog yields 0. mDialog must be non-null here.
        if (mDialog.isShowing() && (mDialog instanceof CommonPopupDialog)) {
            final CommonPopupDialog commonPopupDialog = (CommonPopupDialog) mDialog;
            return commonPopupDialog.getId();
        }
        return 0;
    }

    public void hideProgressDialog() {
        if (null != mDialog && mDialog.isShowing()) {
            // hide() keeps the dialog and its window attached so it can be shown again, whereas
            // dismiss() removes it. isShowing() reports false afterwards.
            mDialog.hide();
        }
    }

    public boolean isDialogShowing() {
        // Null-safe, unlike the show methods, which call isShowing() on mDialog directly.
        return (mDialog != null && mDialog.isShowing());
    }

    /**
     * 装在一个列表数据用于选择
     *
     * @param dataSource       dataSourceList
     * @param cancelable       cancelable
     * @param cancelOnTouchOut cancelOnTouchOut
     */
    public void showCommonPopupDialog(List<ButtonItem> dataSource, boolean cancelable, boolean cancelOnTouchOut) {
        // Forwards to the five-argument String-footer overload with a null cancelText and an empty
        // footerText.
        showCommonPopupDialog(null, dataSource, "", cancelable, cancelOnTouchOut);
    }

    public void showContentMessageOkCancelDialog(CharSequence message,
                                                 final CharSequence okText,
                                                 final CharSequence cancelText,
                                                 boolean cancel,
                                                 boolean touchCancel,
                                                 final OkCancelDialogListener listener) {
        // Forwards with horizontal set to true, so the message is centered.
        showContentMessageOkCancelDialog(message, okText, cancelText, cancel, touchCancel, listener, true);
    }

    /**
     * showInputDialog
     *
     * @param resId         输入对话框布局.id_tv_title,id_et_input_text,id_tv_description,id_btn_ok,id_btn_cancel 必须实现
     * @param title         title
     * @param msg           msg
     * @param defaultInput  defaultInput
     * @param hint          hint
     * @param okTxet        okTxet
     * @param cancel        cancel
     * @param touchCancel   touchCancel
     * @param autoHideIme   autoHideIme
     * @param inputListener inputListener
     */
    public void showInputDialog(@LayoutRes int resId,
                                CharSequence title,
                                CharSequence msg,
                                CharSequence defaultInput,
                                CharSequence hint,
                                String okTxet,
                                boolean cancel,
                                final boolean touchCancel,
                                final boolean autoHideIme,
                                final InputDialogListener inputListener,
                                boolean showExit) {
        // When the host is gone, the method returns here without touching mDialog.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showInputDialog ActivityInvalid....");
            return;
        }
        // The previous dialog is dismissed before mDialog is replaced.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // create() yields a new AlertDialog each time, so views and listeners from the previous
        // dialog are not carried over.
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancel); //点空白地方是否消失
        // The custom layout is set after show() because AlertDialog installs its own content the
        // first time it is shown, which would replace a layout set earlier.
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        // A resId of 0 selects the default input layout. Any custom layout must contain tv_title,
        // et_input_text, btn_ok and btn_cancel. It also needs tv_description when msg is non-empty
        // and exit_dismiss when showExit is true, because those views are used without null
        // checks.
        window.setContentView(resId == 0 ? R.layout.layout_link_input_dialog : resId); //设置弹出框加载的布局
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field, which
        // keeps the soft keyboard away. Clearing it lets the EditText in the custom layout raise
        // the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); //弹出时显示软键盘
        TextView tvTitle = window.findViewById(R.id.tv_title);
        // An empty or null title leaves the layout's own title text in place.
        if (title != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        final EditText etInput = window.findViewById(R.id.et_input_text);
        // Despite its name, touchCancel does not change cancel behaviour here. It only decides
        // whether the keyboard is forced open once the input field gains focus.
        if (touchCancel) {
            etInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener runs on every layout pass. It waits until the field is focused,
                    // shows the keyboard once, then unregisters itself so later layouts do not
                    // reopen it. While the field never gains focus it stays registered.
                    if (etInput.isFocused()) {
                        if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity) {
                            ImeUtil.showIME((Activity) mContext.get(), etInput);
                        }
                        // removeOnGlobalLayoutListener exists from API 16; older releases only
                        // have removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            etInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            etInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(hint)) {
            etInput.setHint(hint);
        }
        // The description view is made visible only for a non-empty msg, so the layout is expected
        // to keep it hidden by default.
        if (!TextUtils.isEmpty(msg)) {
            TextView tvDesc = window.findViewById(R.id.tv_description);
            tvDesc.setText(msg);
            tvDesc.setVisibility(View.VISIBLE);
        }

        View mExit = window.findViewById(R.id.exit_dismiss);
        // Exit calls onExit, optionally hides the keyboard, then dismisses. Unlike OK, the
        // listener cannot keep the dialog open.
        if (showExit) {
            mExit.setVisibility(View.VISIBLE);
            mExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputListener != null) {
                        inputListener.onExit();
                    }
                    if (autoHideIme) {
                        if (mContext != null && mContext.get() != null) {
                            ImeUtil.hideIME(mContext.get(), etInput);
                        }
                    }
                    dismissDialog();
                }
            });
        } else {
            // When exit is not requested, a layout without exit_dismiss is tolerated.
            if (mExit != null) {
                mExit.setVisibility(View.GONE);
            }
        }

        final TextView btnOk = window.findViewById(R.id.btn_ok);
        // A null okTxet keeps the layout's own button label.
        if (okTxet != null) {
            btnOk.setText(okTxet);
        }

        // The default text is set before the watcher is attached, so the watcher does not run for
        // it and the OK button is enabled by hand. With a null defaultInput, the button keeps the
        // enabled state declared in the layout until the user types.
        if (defaultInput != null) {
            etInput.setText(defaultInput);
            btnOk.setEnabled(true);
        }
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The OK button follows the text on every edit: disabled when PathUtils.isEmpty
                // reports the text empty, enabled otherwise.
                if (PathUtils.isEmpty(s.toString())) {
                    btnOk.setEnabled(false);
                } else {
                    btnOk.setEnabled(true);
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirm's return value decides dismissal: false keeps the dialog open, for
                // example to reject the input. With no listener, canHide stays true and the dialog
                // always closes.
                boolean canHide = true;
                if (inputListener != null) {
                    String input = etInput.getText().toString();
                    canHide = inputListener.confirm(input);
                }
                // The keyboard is hidden whenever autoHideIme is set, even when confirm returned
                // false and the dialog stays open.
                if (autoHideIme) {
                    if (mContext != null && mContext.get() != null) {
                        ImeUtil.hideIME(mContext.get(), etInput);
                    }
                }
                if (canHide) {
                    dismissDialog();
                }
            }
        });
        View btnCancel = window.findViewById(R.id.btn_cancel);
        // Cancel always dismisses after notifying the listener, with the same optional keyboard
        // hiding.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null) {
                    inputListener.cancel();
                }
                if (autoHideIme) {
                    if (mContext != null && mContext.get() != null) {
                        ImeUtil.hideIME(mContext.get(), etInput);
                    }
                }
                // dismissDialog is used rather than mDialog.dismiss(), so a dialog whose Activity
                // is finishing is left alone.
                dismissDialog();
            }
        });
    }

    /**
     * @param message         message
     * @param okTxet          okTxet
     * @param okColor         okColor
     * @param cancelText      cancelText
     * @param cancelTextColor cancelTextColor
     * @param cancelable      cancelable
     * @param touchOutside    touchOutside
     * @param listener        listener
     */
    @Deprecated
    public void showOkCancelColorDialog(final CharSequence message,
                                        final CharSequence okTxet,
                                        @ColorInt final int okColor,
                                        final String cancelText,
                                        @ColorInt final int cancelTextColor,
                                        boolean cancelable,
                                        boolean touchOutside,
                                        final OkCancelDialogListener listener) {
        // Same sequence as the other show methods, with fixed layout
        // layout_ok_cancel_color_link_dialog. cancelable drives the back key and touchOutside
        // drives taps outside the window.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showOkCancelColorDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancelable); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(touchOutside);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_color_link_dialog); //设置弹出框加载的布局
        TextView messageTv = window.findViewById(R.id.message);
        messageTv.setText(message);
        TextView ok = window.findViewById(R.id.btn_ok);
        // A color of 0 keeps the layout's text color, so fully transparent black cannot be applied
        // through this argument.
        if (okColor != 0) {
            ok.setTextColor(okColor);
        }
        ok.setText(okTxet);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so a listener that opens another
                // dialog through this manager finds none showing.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView cancel = window.findViewById(R.id.btn_cancel);
        // Same zero-means-default rule as the OK color.
        if (cancelTextColor != 0) {
            cancel.setTextColor(cancelTextColor);
        }
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * 2种样式 自定义分割确定，取消按钮的情况
     */
    @Deprecated
    public void showOkCancelDialog(CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
        showOkCancelDialog(message, "确定", "取消", cancelable, listener);
    }

    /**
     * showOkCancelFollowDialog
     *
     * @param title         title
     * @param message       message
     * @param okTxet        okTxet
     * @param cancelText    cancelText
     * @param cancelable    cancelable
     * @param trips         为true时只显示取消按钮
     * @param outerListener outerListener
     */
    public void showOkCancelFollowDialog(CharSequence title,
                                         CharSequence message,
                                         final CharSequence okTxet,
                                         final CharSequence cancelText,
                                         boolean cancelable,
                                         final boolean trips,
                                         final OkCancelDialogListener outerListener) {
        // The title goes into the message view and the message into message_content of the
        // double-text layout.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancelable); //点空白地方是否消失
        // One flag controls both the back key and taps outside.
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog); //设置弹出框加载的布局
        TextView messageTv = window.findViewById(R.id.message);
        messageTv.setText(title);
        TextView messageContent = window.findViewById(R.id.message_content);
        messageContent.setText(message);
        TextView ok = window.findViewById(R.id.btn_ok);
        ok.setText(okTxet);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first and then report to outerListener.
                mDialog.dismiss();
                if (outerListener != null) {
                    outerListener.onOk();
                }
            }
        });
        TextView cancel = window.findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (outerListener != null) {
                    outerListener.onCancel();
                }
            }
        });
        // With trips true only cancel remains, and it takes the background rounded on both bottom
        // corners. Otherwise OK is rounded bottom-right and cancel bottom-left. Visibility is set
        // explicitly in both branches.
        if (trips) {
            ok.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
            cancel.setBackgroundResource(R.drawable.dialog_btn_color_2bottom_corner);
        } else {
            ok.setVisibility(View.VISIBLE);
            ok.setBackgroundResource(R.drawable.dialog_btn_color_ok_rb_corner);
            cancel.setVisibility(View.VISIBLE);
            cancel.setBackgroundResource(R.drawable.dialog_btn_color_cancel_lb_corner);
        }
    }

    @Deprecated
    public void showOkDialog(CharSequence message, final OkDialogListener listener) {
        showOkDialog(message, false, listener);
    }

    /**
     * 不允许点击空白地方消失
     *
     * @param msg msg
     */
    public void showProgressDialog(CharSequence msg) {
        showProgressDialog(msg, false);
    }

    /**
     * 默认样式的Ok弹窗只有一个 确定按钮
     *
     * @param title         title
     * @param message       message
     * @param cancelable    cancelable
     * @param touchCancel   touchCancel
     * @param outerListener outerListener
     */
    public void showTitleAndMessageOkDialog(CharSequence title, CharSequence message,
                                            final boolean cancelable, boolean touchCancel,
                                            final OkDialogListener outerListener) {
        showTitleAndMessageOkDialog(title, message, "", cancelable, touchCancel, outerListener);
    }

    public void showTitleMessageClickableOkCancelDialog(CharSequence title,
                                                        boolean leftText,
                                                        CharSequence message,
                                                        boolean linkClickable,
                                                        CharSequence okTxet,
                                                        CharSequence cancelText,
                                                        boolean touchCancel,
                                                        boolean cancelable,
                                                        final OkCancelDialogListener outerListenter) {
        // cancelable drives the back key and touchCancel drives taps outside the window.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showTitleMessageClickableOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancelable); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(touchCancel);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog); //设置弹出框加载的布局

        TextView messageTV = window.findViewById(R.id.message);
        // leftText true centers the title; false aligns it left and vertically centered.
        if (leftText) {
            messageTV.setGravity(Gravity.CENTER);
        } else {
            messageTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        messageTV.setText(title);
        TextView messageContent = window.findViewById(R.id.message_content);
        messageContent.setText(message);
        // LinkMovementMethod makes ClickableSpans inside message respond to taps. Plain text
        // without spans is unaffected.
        if (linkClickable) {
            messageContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        TextView okTV = window.findViewById(R.id.btn_ok);
        okTV.setText(okTxet);
        // okTxet must be non-null here because length() is called directly. Labels longer than 4
        // characters are resized by screen width: a 6-character label gets 14sp on a
        // 480-pixel-wide screen and 16sp on a 1080-pixel one. Labels of 4 characters or fewer keep
        // the layout's size.
        if (okTxet.length() > 4) { //中文4个字以上 根据屏幕大小和字体大小调整尺寸
            if (mContext != null && mContext.get() != null) {
                DisplayMetrics dm = mContext.get().getResources().getDisplayMetrics();
                if (dm.widthPixels <= 480) {
                    okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                // Without a reachable context, the larger 16sp size is used.
                okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling onOk, like every OK/cancel handler in this class.
                mDialog.dismiss();
                if (outerListenter != null) {
                    outerListenter.onOk();
                }
            }
        });
        TextView cancelTV = window.findViewById(R.id.btn_cancel);
        cancelTV.setText(cancelText);
        // cancelText must also be non-null; the same width rule applies to the cancel button.
        if (cancelText.length() > 4) {
            if (mContext != null && mContext.get() != null) {
                DisplayMetrics dm = mContext.get().getResources().getDisplayMetrics();
                if (dm.widthPixels <= 480) {
                    cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (outerListenter != null) {
                    outerListenter.onCancel();
                }
            }
        });
    }

    /**
     * @param title         title
     * @param message       message
     * @param okTxet        okTxet
     * @param cancelText    cancelText
     * @param touchCancel   touchCancel
     * @param cancelable    cancelable
     * @param outerListener outerListener
     */
    public void showTitleMessageOkCancelDialog(CharSequence title,
                                               CharSequence message,
                                               final CharSequence okTxet,
                                               final CharSequence cancelText,
                                               boolean touchCancel,
                                               boolean cancelable,
                                               final OkCancelDialogListener outerListener) {
        // Forwards with leftText true (centered title) and linkClickable false.
        showTitleMessageClickableOkCancelDialog(title, true, message, false,
                okTxet, cancelText, touchCancel, cancelable, outerListener);
    }

    /**
     * 装在一个列表数据用于选择 {@link CommonPopupDialog}
     *
     * @param title            title
     * @param cancelable       cancelable
     * @param cancelOnTouchOut 空白区域点击是否取消Dialog
     */
    public void showCommonPopupDialog(String title, boolean cancelable, boolean cancelOnTouchOut) {
        // The title fills the footerText slot of the String-footer overload, and the cancelText
        // slot is null.
        showCommonPopupDialog(null, null, title, cancelable, cancelOnTouchOut);
    }

    public void showContentMessageOkCancelDialog(CharSequence message,
                                                 final CharSequence okText,
                                                 final CharSequence cancelText,
                                                 boolean cancelable,
                                                 boolean touchCancel,
                                                 final OkCancelDialogListener listener, boolean horizontal) {
        // Uses a layout whose message view is message_content. Empty okText or cancelText keep the
        // layout's own labels.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showNeedCenterOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancelable); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(touchCancel);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_color_context_link_dialog); //设置弹出框加载的布局
        TextView message_content = window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(message)) {
            message_content.setText(message);
        }
        // horizontal true centers the message; false aligns it left and vertically centered.
        if (horizontal) {
            message_content.setGravity(Gravity.CENTER);
        } else {
            message_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        TextView ok = window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView cancel = window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @Deprecated
    public void showOkCancelDialog(CharSequence message,
                                   CharSequence okTxet,
                                   CharSequence cancelText,
                                   OkCancelDialogListener listener) {
        // cancelable also controls taps outside, through the five-argument overload.
        showOkCancelDialog(message, okTxet, cancelText, true, listener);
    }

    @Deprecated
    public void showOkDialog(CharSequence message, boolean cancelable, final OkDialogListener listener) {
        // Forwards with touchCancel false and html false.
        showOkDialog(message, cancelable, false, listener, false);
    }

    public void showProgressDialog(CharSequence msg, boolean cancelable) {
        showProgressDialog(msg, cancelable, null);
    }

    public void showTitleAndMessageOkDialog(CharSequence title, CharSequence message, final CharSequence okTxet,
                                            final boolean cancelable, boolean touchCancel,
                                            final OkDialogListener outerListener) {
        showTitleAndMessageOkDialog(title, message, okTxet, cancelable, touchCancel, outerListener, false);
    }

    public void showTitleMessageOkCancelDialog(CharSequence title,
                                               CharSequence message,
                                               boolean linkClickable,
                                               CharSequence okTxet,
                                               CharSequence cancelText,
                                               boolean touchCancel,
                                               boolean cancelable,
                                               final OkCancelDialogListener outerListener) {
        // Same as the clickable variant, except title, message and labels are applied only when
        // non-empty, and the length checks below are null-safe.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showTitleMessageClickableOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancelable); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(touchCancel);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog); //设置弹出框加载的布局

        TextView messageTV = window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(title)) {
            messageTV.setText(title);
        }
        TextView messageContent = window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(message)) {
            messageContent.setText(message);
        }
        if (linkClickable) {
            messageContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        TextView okTV = window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okTxet)) {
            okTV.setText(okTxet);
        }
        // Same sizing rule: more than 4 characters gives 14sp on screens up to 480 pixels wide and
        // 16sp otherwise.
        if (okTxet != null && okTxet.length() > 4) { //中文4个字以上 根据屏幕大小和字体大小调整尺寸
            if (mContext != null && mContext.get() != null) {
                DisplayMetrics dm = mContext.get().getResources().getDisplayMetrics();
                if (dm.widthPixels <= 480) {
                    okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal and onOk happen only when a listener is set. With a null listener a
                // tap changes nothing, and the dialog closes only by back key or outside tap when
                // those are enabled.
                if (outerListener != null) {
                    mDialog.dismiss();
                    outerListener.onOk();
                }
            }
        });
        TextView cancelTV = window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTV.setText(cancelText);
        }
        if (cancelText != null && cancelText.length() > 4) {
            if (mContext != null && mContext.get() != null) {
                DisplayMetrics dm = mContext.get().getResources().getDisplayMetrics();
                if (dm.widthPixels <= 480) {
                    cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same listener-gated behaviour as the OK button.
                if (outerListener != null) {
                    mDialog.dismiss();
                    outerListener.onCancel();
                }
            }
        });
    }

    public void showCommonPopupDialog(ButtonItem footerButtonItem, boolean cancelable, boolean cancelOnTouchOut) {
        // Forwards to the ButtonItem-footer overload with null cancelText and null dataSource.
        showCommonPopupDialog(null, null, footerButtonItem, cancelable, cancelOnTouchOut);
    }

    @Deprecated
    public void showOkCancelDialog(CharSequence message, CharSequence okTxet, @ColorInt int okColor, String cancelText,
                                   @ColorInt int cancelTextColor, boolean cancelable, OkCancelDialogListener listener) {
        // touchOutside mirrors cancelable.
        showOkCancelColorDialog(message, okTxet, okColor, cancelText, cancelTextColor, cancelable, cancelable, listener);
    }

    @Deprecated
    public void showOkDialog(CharSequence message, boolean cancelable, final OkDialogListener listener, boolean html) {
        // Forwards with touchCancel true, so taps outside close the dialog.
        showOkDialog(message, cancelable, true, listener, html);
    }

    public void showProgressDialog(CharSequence msg, boolean cancelable, DialogInterface.OnDismissListener listener) {
        // Forwards with outside-tap cancel disabled.
        showProgressDialog(msg, cancelable, false, listener);
    }

    public void showTitleAndMessageOkDialog(CharSequence title, CharSequence message, final CharSequence okTxet,
                                            final boolean cancelable, boolean touchCancel,
                                            final OkDialogListener outerListener, boolean html) {
        // Forwards with no listener for taps on the message content.
        showTitleAndMessageOkDialog(title, message, okTxet, cancelable, touchCancel, outerListener, null, html);
    }

    public void showCommonPopupDialog(String title, List<ButtonItem> dataSource, boolean cancelable, boolean cancelOnTouchOut) {
        // The title fills the cancelText slot of the String-footer overload, with an empty
        // footerText.
        showCommonPopupDialog(title, dataSource, "", cancelable, cancelOnTouchOut);
    }

    @Deprecated
    public void showOkCancelDialog(CharSequence message,
                                   final CharSequence okTxet,
                                   final CharSequence cancelText,
                                   boolean cancelable,
                                   final OkCancelDialogListener listener) {
        // Uses layout_ok_cancel_dialog. cancelable controls both the back key and taps outside.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancelable); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_dialog); //设置弹出框加载的布局
        TextView messageTV = window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            messageTV.setText(message);
        }
        TextView ok = window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okTxet)) {
            ok.setText(okTxet);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView cancel = window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @Deprecated
    public void showOkDialog(CharSequence message, boolean cancelable, boolean touchCancel,
                             final OkDialogListener listener) {
        // Forwards with html false.
        showOkDialog(message, cancelable, touchCancel, listener, false);
    }

    /**
     * @param message       message
     * @param touchCancel   是否可以取消Dialog
     * @param cancelDialog  点击区域之外是否取消Dialog
     * @param outSideDialog 外部设置的DialogDismissListener
     */
    public void showProgressDialog(CharSequence message, boolean touchCancel,
                                   boolean cancelDialog, DialogInterface.OnDismissListener outSideDialog) {
        // Progress dialog with layout_progress_link_dialog and text set in tv_tip. touchCancel
        // drives the back key and cancelDialog drives taps outside.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showProgressDialog ActivityInvalid");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // With mReCreate false, the existing dialog object is reused. It keeps whatever dismiss
        // listener it had unless a new non-null one is passed below.
        if (mReCreate) {
            mDialog = mBuilder.create();
        }
        if (mDialog == null) {
            // 防止空指针
            mDialog = mBuilder.create();
        }
        mDialog.setCancelable(touchCancel); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(cancelDialog);
        // checkActivityValid has already returned true, so mContext is non-null and show() runs
        // before the layout is set.
        if (mContext != null) {
            mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        }
        // Goes through Dialog.setContentView, which replaces the content on the dialog's window
        // just as the other methods do with the window directly.
        mDialog.setContentView(R.layout.layout_progress_link_dialog); //设置弹出框加载的布局
        TextView tv_tip = mDialog.findViewById(R.id.tv_tip);
        tv_tip.setText(message);
        // Registered after show(), which is enough to receive the later dismissal.
        if (null != outSideDialog) {
            mDialog.setOnDismissListener(outSideDialog);
        }
    }

    public void showTitleAndMessageOkDialog(CharSequence title,
                                            CharSequence message,
                                            final CharSequence okTxet,
                                            final boolean touchCancel,
                                            boolean cancelable,
                                            final OkDialogListener outerListener,
                                            final TipTextListener textListener,
                                            boolean html) {
        if (!checkActivityValid()) {
            MLog.info(TAG, "showOkDialog ActivityInvalid..");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        // Here the touchCancel parameter drives setCancelable and cancelable drives
        // setCanceledOnTouchOutside. The shorter overloads pass their cancelable argument in the
        // touchCancel position, so along that path cancelable still controls the back key.
        mDialog.setCancelable(touchCancel); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_double_text_link_dialog); //设置弹出框加载的布局
        TextView messageTV = window.findViewById(R.id.message);
        TextView messageContentTV = window.findViewById(R.id.message_content);
        // In html mode only String values are parsed with Html.fromHtml. A non-String
        // CharSequence, such as an already styled Spanned, is not set at all, and the layout text
        // stays. Only the title view gets a LinkMovementMethod here.
        if (html) {
            if (!TextUtils.isEmpty(title) && (title instanceof String)) {
                messageTV.setText(Html.fromHtml((String) title));
            }
            if (!TextUtils.isEmpty(message) && (message instanceof String)) {
                messageContentTV.setText(Html.fromHtml((String) message));
            }
            messageTV.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableUtils.setUrlSpans(messageTV);
            SpannableUtils.setUrlSpans(messageContentTV);
        } else {
            if (!TextUtils.isEmpty(title)) {
                messageTV.setText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                messageContentTV.setText(message);
            }
        }
        // Tapping the content cancels the dialog, which runs any cancel listener before
        // dismissing, and then notifies textListener.
        messageContentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (textListener != null) {
                    textListener.onClick();
                }
            }
        });
        TextView okTV = window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okTxet)) {
            okTV.setText(okTxet);
        }
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so a cancel listener on the dialog also runs
                // when OK is tapped.
                mDialog.cancel();
                if (outerListener != null) {
                    outerListener.onOk();
                }
            }
        });
    }

    public void showCommonPopupDialog(List<ButtonItem> dataSource, String cancelText, boolean cancelable, boolean cancelOnTouchOut) {
        // cancelText fills the footerText slot of the String-footer overload, and the cancelText
        // slot is null.
        showCommonPopupDialog(null, dataSource, cancelText, cancelable, cancelOnTouchOut);
    }

    @Deprecated
    public void showOkDialog(CharSequence message, boolean cancelable, boolean touchCancel,
                             final OkDialogListener listener, boolean html) {
        // An empty okTxet keeps the layout's own OK label.
        showOkDialog(message, cancelable, touchCancel, listener, html, "");
    }

    public void showCommonPopupDialog(List<ButtonItem> dataSource, ButtonItem footerButtonItem, boolean cancelable, boolean cancelOnTouchOut) {
        // Forwards to the ButtonItem-footer overload with a null cancelText.
        showCommonPopupDialog(null, dataSource, footerButtonItem, cancelable, cancelOnTouchOut);
    }

    @Deprecated
    public void showOkDialog(CharSequence message, boolean cancelable, boolean touchCancel,
                             final OkDialogListener listener, boolean html, CharSequence okTxet) {
        // Single-button dialog using layout_ok_dialog. cancelable drives the back key and
        // touchCancel drives taps outside.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showOkDialog ActivityInvalid..");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancelable); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(touchCancel);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog); //设置弹出框加载的布局
        TextView messageTV = window.findViewById(R.id.message);
        // HTML parsing and tappable links apply only to a non-empty String message. Any other
        // CharSequence falls through to plain setText.
        if (html && (message instanceof String) && !TextUtils.isEmpty(message)) {
            messageTV.setText(Html.fromHtml((String) message));
            messageTV.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableUtils.setUrlSpans(messageTV);
        } else {
            if (!TextUtils.isEmpty(message)) {
                messageTV.setText(message);
            }
        }
        TextView okTV = window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okTxet)) {
            okTV.setText(okTxet);
        }
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with cancel(), so a cancel listener on the dialog also fires.
                mDialog.cancel();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    public void showCommonPopupDialog(int dataId, String cancelText, List<ButtonItem> dataSource, ButtonItem footerButtonItem,
                                      boolean cancelable, boolean cancelOnTouchOut) {
        // List popup built with a numeric dataId, which getShowingDialogId later reads back
        // through getId().
        if (!checkActivityValid()) {
            MLog.info(TAG, "showCommonPopupDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The context is read after the validity gate, which has just confirmed it is reachable.
        mDialog = new CommonPopupDialog(dataId, mContext.get(), cancelText, dataSource, footerButtonItem);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelOnTouchOut);
        mDialog.show();
    }

    public void showCommonPopupDialog(String cancelText,
                                      List<ButtonItem> dataSource,
                                      ButtonItem footerButtonItem,
                                      boolean cancelable,
                                      boolean cancelOnTouchOut) {
        // Variant whose footer is a ButtonItem instead of a label.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showCommonPopupDialog ActivityInvalid.");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new CommonPopupDialog(mContext.get(), cancelText, dataSource, footerButtonItem);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelOnTouchOut);
        mDialog.show();
    }

    public void showCommonPopupDialog(String cancelText, List<ButtonItem> dataSource, String footerText, boolean cancelable,
                                      boolean cancelOnTouchOut) {
        if (!checkActivityValid()) {
            MLog.info(TAG, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // If the context is collected between the gate and here, no popup is built and mDialog
        // still holds the just-dismissed dialog.
        if (mContext != null && mContext.get() != null) {
            mDialog = new CommonPopupDialog(mContext.get(), cancelText, dataSource, footerText);
            mDialog.setCancelable(cancelable);
            mDialog.setCanceledOnTouchOutside(cancelOnTouchOut);
            mDialog.show();
        }
    }

    public void showOkCancelDialog(CharSequence message,
                                   final CharSequence okText,
                                   final CharSequence cancelText,
                                   boolean cancelable,
                                   boolean touchCancel,
                                   final OkCancelDialogListener listener, boolean horizontal) {
        // Uses layout_ok_cancel_color_link_dialog. The horizontal flag sets the message alignment.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancelable); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(touchCancel);
        // An empty BitmapDrawable draws nothing, so only the layout's own background is visible.
        // getWindow() is usable before show() because a Dialog creates its window at construction.
        mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_color_link_dialog); //设置弹出框加载的布局
        TextView messageTV = window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            messageTV.setText(message);
        }
        // horizontal true centers the message; false aligns it left and vertically centered.
        if (horizontal) {
            messageTV.setGravity(Gravity.CENTER);
        } else {
            messageTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        TextView ok = window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView cancel = window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @Deprecated
    public void showOkDialog(CharSequence message, CharSequence okTxet,
                             @ColorInt int okColor, boolean cancel, final OkDialogListener listener) {
        // Single OK button with an optional text color. cancel controls both the back key and taps
        // outside.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancel); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(cancel);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog); //设置弹出框加载的布局
        TextView messageTV = window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            messageTV.setText(message);
        }
        TextView ok = window.findViewById(R.id.btn_ok);
        // A color of 0 keeps the layout's color.
        if (okColor != 0) {
            ok.setTextColor(okColor);
        }
        if (!TextUtils.isEmpty(okTxet)) {
            ok.setText(okTxet);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    /**
     * 默认样式的Ok弹窗只有一个 确定按钮
     *
     * @param title                          title
     * @param message                        message
     * @param okTxet                         okTxet
     * @param cancelable                     cancelable
     * @param touchCancel                    touchCancel
     * @param outerListener                  outerListener
     * @param textListener                   textListener
     * @param html                           html
     * @param messagePositionInParentCenter  messagePositionInParentCenter
     * @param messageContentPositionCenter   messageContentPositionCenter
     */
    public void showTitleAndMessageOkDialog(CharSequence title,
                                            CharSequence message,
                                            final CharSequence okTxet,
                                            final boolean cancelable,
                                            boolean touchCancel,
                                            final OkDialogListener outerListener,
                                            final TipTextListener textListener,
                                            boolean html,
                                            boolean messagePositionInParentCenter,
                                            boolean messageContentPositionCenter) {
        // Unlike the eight-argument variant, cancelable drives the back key and touchCancel drives
        // taps outside, matching their names. The two position flags choose centered or left
        // alignment for the title and the content separately.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showOkDialog ActivityInvalid..");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancelable); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(touchCancel);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_double_text_link_dialog); //设置弹出框加载的布局
        TextView messageTV = window.findViewById(R.id.message);
        if (messagePositionInParentCenter) {
            messageTV.setGravity(Gravity.CENTER);
        } else {
            messageTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        TextView messageContentTV = window.findViewById(R.id.message_content);
        if (messageContentPositionCenter) {
            messageContentTV.setGravity(Gravity.CENTER);
        } else {
            messageContentTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        // Same HTML rule as the shorter variant: only String values are parsed, and only the title
        // view gets a LinkMovementMethod.
        if (html) {
            if (!TextUtils.isEmpty(title) && (title instanceof String)) {
                messageTV.setText(Html.fromHtml((String) title));
            }
            if (!TextUtils.isEmpty(message) && (message instanceof String)) {
                messageContentTV.setText(Html.fromHtml((String) message));
            }
            messageTV.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableUtils.setUrlSpans(messageTV);
            SpannableUtils.setUrlSpans(messageContentTV);
        } else {
            if (!TextUtils.isEmpty(title)) {
                messageTV.setText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                messageContentTV.setText(message);
            }
        }
        messageContentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A content tap cancels the dialog first, then notifies textListener.
                mDialog.cancel();
                if (textListener != null) {
                    textListener.onClick();
                }
            }
        });
        TextView okTV = window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okTxet)) {
            okTV.setText(okTxet);
        }
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK also closes with cancel() before calling onOk.
                mDialog.cancel();
                if (outerListener != null) {
                    outerListener.onOk();
                }
            }
        });
    }

    public void showInputDialog(CharSequence title,
                                CharSequence msg,
                                CharSequence defaultInput,
                                CharSequence hint,
                                String okTxet,
                                boolean cancel,
                                final boolean touchCancel,
                                final boolean alwayHideIme,
                                final InputDialogListener inputListener, boolean showExit) {
        // resId 0 selects the default input layout.
        showInputDialog(0, title, msg, defaultInput, hint, okTxet, cancel, touchCancel, alwayHideIme, inputListener, showExit);
    }

    public void showInputDialog(String title,
                                String msg,
                                String defaultInput,
                                String hint,
                                boolean cancel,
                                final boolean touchCancel,
                                final boolean alwayHideIme,
                                final InputDialogListener inputListener, boolean showExit) {
        // A null okTxet keeps the layout's OK label.
        showInputDialog(title, msg, defaultInput, hint, null, cancel, touchCancel, alwayHideIme, inputListener, showExit);
    }

    public void showInputDialog(String title,
                                String msg,
                                String hint,
                                boolean cancel,
                                final boolean touchCancel,
                                final boolean alwayHideIme,
                                final InputDialogListener inputListener, boolean showExit) {
        // A null defaultInput leaves the OK button in its layout-declared enabled state.
        showInputDialog(title, msg, null, hint, cancel, touchCancel, alwayHideIme, inputListener, showExit);
    }

    public void showInputDialog(String title,
                                String msg,
                                boolean cancel,
                                final boolean touchCancel,
                                final boolean alwayHideIme,
                                final InputDialogListener inputListener, boolean showExit) {
        // A null hint is skipped by the isEmpty check.
        showInputDialog(title, msg, null, cancel, touchCancel, alwayHideIme, inputListener, showExit);
    }

    public void showInputDialog(String title,
                                boolean cancel,
                                final boolean touchCancel,
                                final boolean alwayHideIme,
                                final InputDialogListener inputListener, boolean showExit) {
        // A null msg keeps the description hidden.
        showInputDialog(title, null, cancel, touchCancel, alwayHideIme, inputListener, showExit);
    }

    public void showTitleMessageOkCancelDialog(CharSequence title,
                                               boolean leftText,
                                               CharSequence message,
                                               CharSequence okTxet,
                                               CharSequence cancelText,
                                               boolean touchCancel,
                                               boolean cancelable,
                                               final OkCancelDialogListener outerListener) {
        // leftText true centers message_content, not the title. The title view keeps its layout
        // alignment.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showTitleMessageClickableOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create(); //方式1Dialog
        mDialog.setCancelable(cancelable); //点空白地方是否消失
        mDialog.setCanceledOnTouchOutside(touchCancel);
        mDialog.show(); //必须放在前面否则无法对弹出窗口上的控件进行初始化
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog); //设置弹出框加载的布局

        TextView messageTV = window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(title)) {
            messageTV.setText(title);
        }
        TextView messageContent = window.findViewById(R.id.message_content);
        if (leftText) {
            messageContent.setGravity(Gravity.CENTER);
        } else {
            messageContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        if (!TextUtils.isEmpty(message)) {
            messageContent.setText(message);
        }
        TextView okTV = window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okTxet)) {
            okTV.setText(okTxet);
        }
        // Null-safe version of the width-based sizing: more than 4 characters gives 14sp on
        // screens up to 480 pixels wide and 16sp otherwise.
        if (okTxet != null && okTxet.length() > 4) { //中文4个字以上 根据屏幕大小和字体大小调整尺寸
            if (mContext != null && mContext.get() != null) {
                DisplayMetrics dm = mContext.get().getResources().getDisplayMetrics();
                if (dm.widthPixels <= 480) {
                    okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                okTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the linkClickable variant, the button acts only when a listener is set.
                if (outerListener != null) {
                    mDialog.dismiss();
                    outerListener.onOk();
                }
            }
        });
        TextView cancelTV = window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelTV.setText(cancelText);
        }
        if (cancelText != null && cancelText.length() > 4) {
            if (mContext != null && mContext.get() != null) {
                DisplayMetrics dm = mContext.get().getResources().getDisplayMetrics();
                if (dm.widthPixels <= 480) {
                    cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outerListener != null) {
                    mDialog.dismiss();
                    outerListener.onCancel();
                }
            }
        });
    }

    public void showInputDialog(String title,
                                boolean cancel,
                                final boolean touchCancel,
                                final boolean alwayHideIme,
                                final InputDialogListener inputListener) {
        // Forwards with the exit button hidden.
        showInputDialog(title, null, cancel, touchCancel, alwayHideIme, inputListener, false);
    }

    /**
     * @param timeoutListener   OkCancelTimeoutDialogListener
     * @param countDownTimes 倒计时间有效范围是 秒数大于0 倍速是1s
     */
    public void showOkCancelDialog(final CharSequence message,
                                   final CharSequence okTxet,
                                   final CharSequence baseText,
                                   final boolean cancelable,
                                   final boolean touchCancel,
                                   final OkCancelTimeoutDialogListener timeoutListener, boolean html,
                                   final int countDownTimes) {
        // Builds the dialog with the seven-argument showOkCancelDialog, passing html as its
        // horizontal argument, then turns the cancel button into a countdown. Trace for
        // countDownTimes 3: the label reads baseText(3); after 1s it reads baseText(2), after 2s
        // baseText(1), and after 3s the counter hits 0, the dialog is dismissed and onTimeout
        // runs. A value of 0 or less leaves a plain cancel button.
        if (!checkActivityValid()) {
            MLog.info(TAG, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        showOkCancelDialog(message, okTxet, baseText, cancelable, touchCancel, timeoutListener, html);
        Window window = mDialog.getWindow();
         // The cancel view belongs to the dialog just created above, since that call replaced
         // mDialog.
         final TextView cancel=window.findViewById(R.id.btn_cancel);
        if (countDownTimes > 0) {
            final Runnable countDownTask =new Runnable(){
                // The counter is a field of the runnable, so each tick sees the previous
                // decrement; the captured parameter itself is final.
                public int mCountDownTimes=countDownTimes;
                @Override
                public void run(){
                    // Each tick reposts whatever is stored as the cancel view's tag, which is this
                    // same runnable, so one shared counter drives the whole chain.
                    Runnable tag=(Runnable)cancel.getTag();
                    --mCountDownTimes;
                        if(mCountDownTimes>0){
                            //循环中保持和父布局文案一致
                            cancel.setText(String.valueOf(baseText)+"("+mCountDownTimes+")");
                            cancel.postDelayed(tag,1*1000);
                        }else{
                            // On timeout the dialog is dismissed before onTimeout is called.
                            mDialog.dismiss();
                            if (timeoutListener != null) {
                                timeoutListener.onTimeout();
                            }
                        }
                    }
            };
            //第一次进来的时候初始化
            cancel.setText(baseText+"("+countDownTimes+")");
            // The tag is stored before the first post so the first tick can find it.
            cancel.setTag(countDownTask);
            cancel.postDelayed(countDownTask,1*1000);
            //内存泄漏优化
            cancel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    cancel.removeCallbacks(countDownTask);
                }
            });
        }
    }

    @Deprecated
    public void showOkCancelDialog(CharSequence message,
                                   CharSequence okText,
                                   CharSequence cancelText,
                                   boolean cancel,
                                   boolean touchCancel,
                                   OkCancelDialogListener listener) {
        // Forwards with horizontal true, so the message is centered.
        showOkCancelDialog(message, okText, cancelText, cancel, touchCancel, listener, true);
    }

    /**
     * Notified after a tap on the message content has cancelled the dialog.
     */
    public interface TipTextListener {
        void onClick();
    }

    /**
     * <p/>
     * 封装项目中原生 AlertDialog {@link #showOkCancelDialog(CharSequence, CharSequence, CharSequence, OkCancelDialogListener)}
     * {@link #showOkCancelColorDialog(CharSequence, CharSequence, int, String, int, boolean, boolean, OkCancelDialogListener)}
     */
    public interface OkCancelDialogListener {
        /**
         * Called after the OK button has dismissed the dialog.
         */
        void onOk();

        /**
         * Called after the cancel button has dismissed the dialog.
         */
        void onCancel();
    }

    /**
     * <p/>
     * 封装项目中原生 AlertDialog 并且包含倒计时功能{@link #showOkCancelDialog(CharSequence, CharSequence, CharSequence, boolean, boolean, OkCancelTimeoutDialogListener, boolean, int)}
     */
    public interface OkCancelTimeoutDialogListener extends OkCancelDialogListener {
        /**
         * Called once the countdown reaches zero, after the dialog is dismissed. It does not run
         * if the dialog was closed before the last tick.
         */
        void onTimeout();
    }

    /**
     * <p/>
     * 封装项目中原生 AlertDialog {@link #showOkDialog(CharSequence, boolean, OkDialogListener, boolean)}
     */
    public interface OkDialogListener {
        /**
         * Called after the single OK button has cancelled or dismissed the dialog.
         */
        void onOk();
    }

    /**
     * <p/>
     * 封装项目中原生 AlertDialog {@link #showInputDialog(CharSequence, CharSequence, CharSequence, CharSequence, String, boolean, boolean, boolean, InputDialogListener, boolean)}
     */
    public interface InputDialogListener {
        /**
         * Called when the cancel button is tapped, before the dialog is dismissed.
         */
        void cancel();

        /**
         * Receives the raw text of the input field. Returning false keeps the dialog open; true
         * lets it close.
         */
        boolean confirm(String input);

        /**
         * Called when the exit button (shown only with showExit) is tapped, before dismissal.
         */
        void onExit();
    }

    public interface OkCancelWithLongDialogListener {
        void onCancel();

        void onOk(Long total);
    }

    public interface OkCancelMessageDialogListener {
        void onCancel();

        void onOk(String result, String message);
    }

    public interface NoMoreNoticeOkDialogListener {
        void onCancel();

        void onOk(boolean checked);
    }

    /**
     * No-op adapter so callers override only the callbacks they need.
     */
    public static class InputDialogAdapter implements InputDialogListener {
        @Override
        public void cancel() {

        }

        @Override
        public boolean confirm(String input) {
            // Returning false means a subclass that does not override confirm keeps the input
            // dialog open when OK is tapped.
            return false;
        }

        @Override
        public void onExit() {

        }
    }

    public interface OkExitDialogListener {
        void onOk();

        void onCancel();

        void onExit();

        void onMessageClick();
    }

    public interface OnMultiPickerCallback {
        void onOk(String result);
    }
}
