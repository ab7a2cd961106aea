/*
 * Shows a confirm/cancel dialog whose texts, flags and callbacks are gathered in a Parcelable
 * Builder. build() puts the Builder into the fragment arguments. onCreate reads it back and
 * chooses the style, onCreateView inflates the layout and applies the texts and visibilities, and
 * onStart sizes the window and sets the cancel behaviour. Button taps run the matching Builder
 * listener and then dismiss the dialog. The DismissListener, set directly on the fragment, fires
 * on every dismissal.
 */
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

public class ConfirmDialog
        extends DialogFragment {
    /**
     * Bundle key written by newInstance; initArgs reads the same key as a literal, so the two must
     * stay equal.
     */
    public static final String ARG_BUILDER = "ARG_BUILDER";
    public static final String TAG = "ComfirmDialog";
    private View divider;
    /**
     * Kept on the fragment, not in the Builder, so it is not parceled and is null on a fragment
     * recreated from saved state.
     */
    private DismissListener listener;
    private Builder mBuilder;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvContent;
    private TextView tvTitle;

    /**
     * Uses the system display density rather than the fragment's resources, and the cast
     * truncates: for example, 3dp at density 1.5 is 4.5, which becomes 4.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Precondition: arguments must exist. Instances made by newInstance have them; without
     * arguments, getArguments returns null and this line throws.
     */
    private void initArgs() {
        this.mBuilder = ((Builder) getArguments().getParcelable("ARG_BUILDER"));
    }

    /**
     * Null or empty button texts keep the layout's default labels, while an empty title or content
     * hides that view. Hiding either button also hides the shared divider. Content selectability
     * is applied even when the content is hidden.
     */
    private void initView(View rootView) {
        this.divider = rootView.findViewById(R.id.divider);
        this.tvCancel = ((TextView) rootView.findViewById(R.id.tv_cancel));
        if (!TextUtils.isEmpty(this.mBuilder.cancel)) {
            this.tvCancel.setText(this.mBuilder.cancel);
        }
        this.tvCancel.setOnClickListener(clickedView -> onCancelClick(clickedView));
        if (this.mBuilder.hideCancel) {
            this.tvCancel.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        }
        this.tvConfirm = ((TextView) rootView.findViewById(R.id.tv_confirm));
        if (!TextUtils.isEmpty(this.mBuilder.confirm)) {
            this.tvConfirm.setText(this.mBuilder.confirm);
        }
        this.tvConfirm.setOnClickListener(clickedView -> onConfirmClick(clickedView));
        if (this.mBuilder.hideConfirm) {
            this.tvConfirm.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        }
        this.tvTitle = ((TextView) rootView.findViewById(R.id.tv_title));
        this.tvContent = ((TextView) rootView.findViewById(R.id.tv_content));
        if (!TextUtils.isEmpty(this.mBuilder.title)) {
            this.tvTitle.setText(this.mBuilder.title);
        } else {
            this.tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.mBuilder.content)) {
            // Html.fromHtml turns tags in the content into styled text; without this flag, tags
            // show as literal characters.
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

    /**
     * Builder.build calls this, so the Builder reaches the fragment through the arguments Bundle,
     * which the fragment manager restores on recreation.
     */
    private static ConfirmDialog newInstance(Builder builder) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_BUILDER, builder);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Runs the callback before dismissing, so the callback runs while the dialog is still
     * attached; dismissal goes through hide.
     */
    private void onCancelClick(View view) {
        if (this.mBuilder.cancelListener != null) {
            this.mBuilder.cancelListener.onCancel();
        }
        hide();
    }

    private void onConfirmClick(View view) {
        if (this.mBuilder.confirmListener != null) {
            this.mBuilder.confirmListener.onConfirm();
        }
        hide();
    }

    /**
     * A null Builder keeps the default style, and a styleId of 0, the unset value, falls back to
     * R.style.confirmDialog. Both paths remove the window title. This must run in onCreate, before
     * the dialog is created, for the style to take effect.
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

    /**
     * Does nothing unless the dialog and its window exist and full screen was requested; it is
     * called from both onCreateView and onStart.
     */
    private void showFullScreen() {
        if ((getDialog() == null) || (getDialog().getWindow() == null) || (!this.mBuilder.showFullScreen)) {
            return;
        }
        // immersive sticky with hidden navigation bar and stable layout
        getDialog().getWindow().getDecorView().setSystemUiVisibility(4866);
    }

    /**
     * dismissAllowingStateLoss avoids throwing when a tap arrives after the host has saved its
     * state; any other exception is printed and ignored.
     */
    public void hide() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no dialog exists yet, builds one through onGetLayoutInflater before the superclass step
     * runs.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Order matters: initArgs must fill mBuilder before setStyle reads it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
        setStyle();
    }

    /**
     * The super call's result is ignored. The layout is inflated without attaching it to the
     * container, because DialogFragment puts the returned view into the dialog.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        showFullScreen();
        View view = inflater.inflate(R.layout.layout_confirm_dialog, container, false);
        initView(view);
        return view;
    }

    /**
     * Runs for button taps, back presses and outside taps alike, and only after the superclass has
     * handled the dismissal.
     */
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    /**
     * On the full-screen path, the window is made non-focusable before super.onStart shows it. The
     * immersive flags are then applied, and the flag is cleared afterwards so the dialog can take
     * input. The width is fixed at 280dp and the height wraps its content.
     */
    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        // not focusable while showing, so the system bars stay hidden
        if ((this.mBuilder.showFullScreen) && (dialog != null) && (dialog.getWindow() != null)) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.onStart();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(dpToPx(280), WindowManager.LayoutParams.WRAP_CONTENT);
            }
            // The single canceledOnTouchOutside flag also drives setCancelable, so false blocks
            // the back key as well as outside taps.
            dialog.setCancelable(this.mBuilder.canceledOnTouchOutside);
            dialog.setCanceledOnTouchOutside(this.mBuilder.canceledOnTouchOutside);
            if (this.mBuilder.showFullScreen) {
                showFullScreen();
                if (dialog.getWindow() != null) {
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        }
    }

    public void setListener(DismissListener dismissListener) {
        this.listener = dismissListener;
    }

    /**
     * Uses a fixed tag, so dialogs shown this way share one tag. Exceptions from show, such as
     * those raised after state is saved, are printed and ignored.
     */
    public void show(FragmentActivity activity) {
        try {
            show(activity.getSupportFragmentManager(), "confirm_dialog");
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the child fragment manager, so the dialog's lifecycle follows the given fragment rather
     * than the activity.
     */
    public void show(Fragment fragment) {
        try {
            show(fragment.getChildFragmentManager(), "confirm_dialog");
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(FragmentActivity activity, String tag) {
        try {
            show(activity.getSupportFragmentManager(), tag);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static abstract interface DismissListener {
        public abstract void onDismiss();
    }

    /**
     * Defaults: canceledOnTouchOutside is true, every other flag is false, styleId is 0, and the
     * strings and listeners are null. Each setter returns this so calls can be chained.
     */
    public static class Builder
            implements Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel writes them: title, content, three
         * flags, the two button texts, the outside-touch flag, the style id, two more flags, then
         * the two listeners. Booleans travel as one byte, and any nonzero byte means true.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator() {
            public ConfirmDialog.Builder createFromParcel(Parcel source) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                builder.title = source.readString();
                builder.content = source.readString();
                builder.hideConfirm = source.readByte() != 0;
                builder.hideCancel = source.readByte() != 0;
                builder.parseContentHtml = source.readByte() != 0;
                builder.confirm = source.readString();
                builder.cancel = source.readString();
                builder.canceledOnTouchOutside = source.readByte() != 0;
                builder.styleId = source.readInt();
                builder.showFullScreen = source.readByte() != 0;
                builder.canSelectText = source.readByte() != 0;
                try {
                    // A failure here is logged and leaves the listeners null. The listeners are
                    // read last, so no field follows them.
                    builder.confirmListener = ((ConfirmDialog.Builder.ConfirmListener) source.readParcelable(ConfirmDialog.Builder.ConfirmCallback.class.getClassLoader()));
                    builder.cancelListener = ((ConfirmDialog.Builder.CancelListener) source.readParcelable(ConfirmDialog.Builder.CancelCallback.class.getClassLoader()));
                } catch (Throwable throwable) {
                    Logger.error("ComfirmDialog", Log.getStackTraceString(throwable));
                }
                return builder;
            }

            public ConfirmDialog.Builder[] newArray(int size) {
                return new ConfirmDialog.Builder[size];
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
        /**
         * 0 means no custom style; setStyle then uses the default one.
         */
        private int styleId;
        private String title;
        private boolean canceledOnTouchOutside = true;
        private boolean canSelectText = false;

        public Builder canSelectText(boolean selectable) {
            this.canSelectText = selectable;
            return this;
        }

        public Builder cancelListener(CancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder cancelText(String text) {
            this.cancel = text;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean cancelable) {
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public ConfirmDialog build() {
            return ConfirmDialog.newInstance(this);
        }

        public Builder confirmListener(ConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder confirmText(String text) {
            this.confirm = text;
            return this;
        }

        public Builder content(String text) {
            this.content = text;
            return this;
        }

        public int describeContents() {
            return 0;
        }

        public Builder hideCancel(boolean hide) {
            this.hideCancel = hide;
            return this;
        }

        public Builder hideConfirm(boolean hide) {
            this.hideConfirm = hide;
            return this;
        }

        public Builder parseContentHtml(boolean parse) {
            this.parseContentHtml = parse;
            return this;
        }

        public Builder showFullScreen(boolean fullScreen) {
            this.showFullScreen = fullScreen;
            return this;
        }

        public Builder style(@StyleRes int styleRes) {
            this.styleId = styleRes;
            return this;
        }

        public Builder title(String text) {
            this.title = text;
            return this;
        }

        /**
         * writeParcelable records each listener's class name, followed by whatever that listener's
         * own writeToParcel writes. A null listener is written as a null entry.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeByte((byte) (this.hideConfirm ? 1 : 0));
            dest.writeByte((byte) (this.hideCancel ? 1 : 0));
            dest.writeByte((byte) (this.parseContentHtml ? 1 : 0));
            dest.writeString(this.confirm);
            dest.writeString(this.cancel);
            dest.writeByte((byte) (this.canceledOnTouchOutside ? 1 : 0));
            dest.writeInt(this.styleId);
            dest.writeByte((byte) (this.showFullScreen ? 1 : 0));
            dest.writeByte((byte) (this.canSelectText ? 1 : 0));
            dest.writeParcelable(this.confirmListener, flags);
            dest.writeParcelable(this.cancelListener, flags);
        }

        /**
         * Marker interface with no members; CREATOR uses its class loader to read the cancel
         * listener back.
         */
        public static abstract interface CancelCallback {
        }

        /**
         * Marker interface with no members; CREATOR uses its class loader to read the confirm
         * listener back.
         */
        public static abstract interface ConfirmCallback {
        }

        /**
         * Callers subclass this to receive the cancel tap, and being Parcelable lets it travel in
         * the Builder. Its writeToParcel writes nothing, so a subclass's fields are not carried
         * through a parcel.
         */
        @SuppressLint({"ParcelCreator"})
        public static abstract class CancelListener
                implements ConfirmDialog.Builder.CancelCallback, Parcelable {
            @Override
            public int describeContents() {
                return 0;
            }

            public abstract void onCancel();

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        }

        /**
         * Counterpart for the confirm tap, with the same empty parcel form.
         */
        @SuppressLint({"ParcelCreator"})
        public static abstract class ConfirmListener
                implements ConfirmDialog.Builder.ConfirmCallback, Parcelable {
            @Override
            public int describeContents() {
                return 0;
            }

            public abstract void onConfirm();

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        }
    }
}
