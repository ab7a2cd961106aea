package com.template.util.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.template.util.R;

import framework.base.util.log.Logger;

/**
 * Dialog configured entirely by a Builder passed in its arguments. It must be created through
 * Builder.build(), because initArgs reads those arguments without a null check.
 */
public class ConfirmDialog
        extends DialogFragment {
    public static final String ARG_BUILDER = "ARG_BUILDER";
    public static final String TAG = "ComfirmDialog";
    private View divider;
    private DismissListener listener;
    private Builder mBuilder;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvContent;
    private TextView tvTitle;

    /**
     * Uses system density, e.g. 280dp at density 2.75 gives 770px. The fraction is truncated.
     */
    private int dpToPx(int paramInt) {
        return (int) (paramInt * Resources.getSystem().getDisplayMetrics().density);
    }

    private void initArgs() {
        this.mBuilder = ((Builder) getArguments().getParcelable("ARG_BUILDER"));
    }

    private void initView(View paramView) {
        this.divider = paramView.findViewById(R.id.divider);
        this.tvCancel = ((TextView) paramView.findViewById(R.id.tv_cancel));
        if (!TextUtils.isEmpty(this.mBuilder.cancel)) {
            this.tvCancel.setText(this.mBuilder.cancel);
        }
        // An empty cancel or confirm text keeps the label from the layout.
        this.tvCancel.setOnClickListener(clickedView -> onCancelClick(clickedView));
        if (this.mBuilder.hideCancel) {
            this.tvCancel.setVisibility(View.GONE);
            // The divider is hidden if either button is hidden.
            this.divider.setVisibility(View.GONE);
        }
        this.tvConfirm = ((TextView) paramView.findViewById(R.id.tv_confirm));
        if (!TextUtils.isEmpty(this.mBuilder.confirm)) {
            this.tvConfirm.setText(this.mBuilder.confirm);
        }
        this.tvConfirm.setOnClickListener(clickedView -> onConfirmClick(clickedView));
        if (this.mBuilder.hideConfirm) {
            this.tvConfirm.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        }
        this.tvTitle = ((TextView) paramView.findViewById(R.id.tv_title));
        this.tvContent = ((TextView) paramView.findViewById(R.id.tv_content));
        // An empty title or content hides its view, so no blank space is left.
        if (!TextUtils.isEmpty(this.mBuilder.title)) {
            this.tvTitle.setText(this.mBuilder.title);
        } else {
            this.tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.mBuilder.content)) {
            if (this.mBuilder.parseContentHtml) {
                this.tvContent.setText(Html.fromHtml(this.mBuilder.content));
            } else {
                this.tvContent.setText(this.mBuilder.content);
            }
        } else {
            this.tvContent.setVisibility(View.GONE);
        }
        this.tvContent.setTextIsSelectable(this.mBuilder.canSelectText);
    }

    private static ConfirmDialog newInstance(Builder builder) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_BUILDER, builder);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void onCancelClick(View paramView) {
        if (this.mBuilder.cancelListener != null) {
            this.mBuilder.cancelListener.onCancel();
        }
        // The listener runs before dismissal. onDismiss follows through hide().
        hide();
    }

    private void onConfirmClick(View paramView) {
        if (this.mBuilder.confirmListener != null) {
            this.mBuilder.confirmListener.onConfirm();
        }
        hide();
    }

    /**
     * The builder's style wins when it is non-zero. Otherwise the library's confirmDialog style is
     * used. Both drop the window title.
     */
    private void setStyle() {
        if (this.mBuilder == null) {
            return;
        }
        if (this.mBuilder.styleId != 0) {
            setStyle(DialogFragment.STYLE_NO_TITLE, this.mBuilder.styleId);
            return;
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.confirmDialog);
    }

    private void showFullScreen() {
        if ((getDialog() == null) || (getDialog().getWindow() == null) || (!this.mBuilder.showFullScreen)) {
            return;
        }
        // immersive sticky with hidden navigation bar and stable layout
        getDialog().getWindow().getDecorView().setSystemUiVisibility(4866);
    }

    /**
     * dismissAllowingStateLoss lets this run after the host saved its state. Any remaining
     * exception is only printed.
     */
    public void hide() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * DialogFragment creates its Dialog in onGetLayoutInflater. This forces creation before the
     * superclass attaches the view to it.
     */
    public void onActivityCreated(Bundle paramBundle) {
        if (getDialog() == null) {
            onGetLayoutInflater(paramBundle);
        }
        super.onActivityCreated(paramBundle);
    }

    /**
     * initArgs must come first because setStyle reads mBuilder, and both must run before the
     * dialog is created for the style to apply.
     */
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        initArgs();
        setStyle();
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
        // Applied here and again in onStart, because the flags are set only when the dialog and
        // its window already exist.
        showFullScreen();
        View localView = paramLayoutInflater.inflate(R.layout.layout_confirm_dialog, paramViewGroup, false);
        initView(localView);
        return localView;
    }

    public void onDismiss(DialogInterface paramDialogInterface) {
        super.onDismiss(paramDialogInterface);
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        Dialog localDialog = getDialog();
        // not focusable while showing, so the system bars stay hidden
        if ((this.mBuilder.showFullScreen) && (localDialog != null) && (localDialog.getWindow() != null)) {
            localDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 8);
        }
        // super.onStart() shows the dialog. Focus is blocked before it and the system UI is set
        // after it.
        super.onStart();
        if (localDialog != null) {
            if (localDialog.getWindow() != null) {
                // Fixed 280dp width and wrap-content height, set after showing so the window
                // layout is not overwritten.
                localDialog.getWindow().setLayout(dpToPx(280), -2);
            }
            // One builder flag controls both back-press cancel and outside-touch cancel.
            localDialog.setCancelable(this.mBuilder.canceledOnTouchOutside);
            localDialog.setCanceledOnTouchOutside(this.mBuilder.canceledOnTouchOutside);
            if (this.mBuilder.showFullScreen) {
                showFullScreen();
                if (localDialog.getWindow() != null) {
                    // Removes the not-focusable flag set before showing, so the buttons take input
                    // again.
                    localDialog.getWindow().clearFlags(8);
                }
            }
        }
    }

    public void setListener(DismissListener paramDismissListener) {
        this.listener = paramDismissListener;
    }

    /**
     * Failures, such as showing after state is saved, are printed and swallowed, so nothing may be
     * shown.
     */
    public void show(FragmentActivity paramFragmentActivity) {
        try {
            show(paramFragmentActivity.getSupportFragmentManager(), "confirm_dialog");
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void show(Fragment paramFragment) {
        try {
            show(paramFragment.getChildFragmentManager(), "confirm_dialog");
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void show(FragmentActivity paramFragmentActivity, String paramString) {
        try {
            show(paramFragmentActivity.getSupportFragmentManager(), paramString);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Set on the instance itself, not through the Builder. Fires on every dismissal, including
     * button clicks.
     */
    public static abstract interface DismissListener {
        public abstract void onDismiss();
    }

    public static class Builder
            implements Parcelable {
        /**
         * Fields are read in exactly the order writeToParcel writes them. Any change must be made
         * in both places.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator() {
            public ConfirmDialog.Builder createFromParcel(Parcel paramAnonymousParcel) {
                ConfirmDialog.Builder localBuilder = new ConfirmDialog.Builder();
                localBuilder.title = paramAnonymousParcel.readString();
                localBuilder.content = paramAnonymousParcel.readString();
                localBuilder.hideConfirm = paramAnonymousParcel.readByte() != 0;
                localBuilder.hideCancel = paramAnonymousParcel.readByte() != 0;
                localBuilder.parseContentHtml = paramAnonymousParcel.readByte() != 0;
                localBuilder.confirm = paramAnonymousParcel.readString();
                localBuilder.cancel = paramAnonymousParcel.readString();
                localBuilder.canceledOnTouchOutside = paramAnonymousParcel.readByte() != 0;
                localBuilder.styleId = paramAnonymousParcel.readInt();
                localBuilder.showFullScreen = paramAnonymousParcel.readByte() != 0;
                localBuilder.canSelectText = paramAnonymousParcel.readByte() != 0;
                try {
                    // A failure here is logged and leaves the listeners null. The listeners are
                    // read last, so no field follows them.
                    localBuilder.confirmListener = ((ConfirmDialog.Builder.ConfirmListener) paramAnonymousParcel.readParcelable(ConfirmDialog.Builder.ConfirmCallback.class.getClassLoader()));
                    localBuilder.cancelListener = ((ConfirmDialog.Builder.CancelListener) paramAnonymousParcel.readParcelable(ConfirmDialog.Builder.CancelCallback.class.getClassLoader()));
                } catch (Throwable localThrowable) {
                    Logger.error("ComfirmDialog", Log.getStackTraceString(localThrowable));
                }
                return localBuilder;
            }

            public ConfirmDialog.Builder[] newArray(int paramAnonymousInt) {
                return new ConfirmDialog.Builder[paramAnonymousInt];
            }
        };
        private String cancel;
        private CancelListener cancelListener;
        private String confirm;
        private ConfirmListener confirmListener;
        private String content;
        private boolean hideCancel;
        private boolean hideConfirm;
        private boolean parseContentHtml;
        private boolean showFullScreen;
        private int styleId;
        private String title;
        /**
         * Outside-touch and back cancel are on unless turned off.
         */
        private boolean canceledOnTouchOutside = true;
        private boolean canSelectText = false;

        public Builder canSelectText(boolean paramBoolean) {
            this.canSelectText = paramBoolean;
            return this;
        }

        public Builder cancelListener(CancelListener paramCancelListener) {
            this.cancelListener = paramCancelListener;
            return this;
        }

        public Builder cancelText(String paramString) {
            this.cancel = paramString;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean paramBoolean) {
            this.canceledOnTouchOutside = paramBoolean;
            return this;
        }

        public ConfirmDialog build() {
            return ConfirmDialog.newInstance(this);
        }

        public Builder confirmListener(ConfirmListener paramConfirmListener) {
            this.confirmListener = paramConfirmListener;
            return this;
        }

        public Builder confirmText(String paramString) {
            this.confirm = paramString;
            return this;
        }

        public Builder content(String paramString) {
            this.content = paramString;
            return this;
        }

        public int describeContents() {
            return 0;
        }

        public Builder hideCancel(boolean paramBoolean) {
            this.hideCancel = paramBoolean;
            return this;
        }

        public Builder hideConfirm(boolean paramBoolean) {
            this.hideConfirm = paramBoolean;
            return this;
        }

        public Builder parseContentHtml(boolean paramBoolean) {
            this.parseContentHtml = paramBoolean;
            return this;
        }

        public Builder showFullScreen(boolean paramBoolean) {
            this.showFullScreen = paramBoolean;
            return this;
        }

        public Builder style(@StyleRes int paramInt) {
            this.styleId = paramInt;
            return this;
        }

        public Builder title(String paramString) {
            this.title = paramString;
            return this;
        }

        /**
         * The order must match createFromParcel field for field.
         */
        public void writeToParcel(Parcel paramParcel, int paramInt) {
            paramParcel.writeString(this.title);
            paramParcel.writeString(this.content);
            paramParcel.writeByte((byte) (this.hideConfirm ? 1 : 0));
            paramParcel.writeByte((byte) (this.hideCancel ? 1 : 0));
            paramParcel.writeByte((byte) (this.parseContentHtml ? 1 : 0));
            paramParcel.writeString(this.confirm);
            paramParcel.writeString(this.cancel);
            paramParcel.writeByte((byte) (this.canceledOnTouchOutside ? 1 : 0));
            paramParcel.writeInt(this.styleId);
            paramParcel.writeByte((byte) (this.showFullScreen ? 1 : 0));
            paramParcel.writeByte((byte) (this.canSelectText ? 1 : 0));
            paramParcel.writeParcelable(this.confirmListener, paramInt);
            paramParcel.writeParcelable(this.cancelListener, paramInt);
        }

        public static abstract interface CancelCallback {
        }

        public static abstract interface ConfirmCallback {
        }

        @SuppressLint({"ParcelCreator"})
        public static abstract class CancelListener
                implements ConfirmDialog.Builder.CancelCallback, Parcelable {
            @Override
            public int describeContents() {
                return 0;
            }

            public abstract void onCancel();

            @Override
            public void writeToParcel(Parcel paramParcel, int paramInt) {
            }
        }

        @SuppressLint({"ParcelCreator"})
        public static abstract class ConfirmListener
                implements ConfirmDialog.Builder.ConfirmCallback, Parcelable {
            @Override
            public int describeContents() {
                return 0;
            }

            public abstract void onConfirm();

            @Override
            public void writeToParcel(Parcel paramParcel, int paramInt) {
            }
        }
    }
}
