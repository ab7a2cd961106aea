/*
 * Shows a short text tip as a frameless DialogFragment in a thin strip along the top of the
 * screen. A Builder holding the text, optional layout, background color, height and flags is
 * serialized into the fragment arguments. onCreate reads it back, onCreateView inflates the custom
 * or default layout and fills it, and onStart sizes and pins the window. On dismiss it disposes
 * any stored Disposable before calling the dismiss listener; both are set through public fields.
 */
package com.template.edit.videoeditor.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.DialogFragment;

import com.template.edit.R;
import com.template.util.log.MLog;

import java.io.Serializable;

import io.reactivex.disposables.Disposable;

/**
 * 简单的提示弹窗
 */
public class SimpleTipsDialog extends DialogFragment {


    public DialogListener dismissListener;
    public TextView labelView;

    public Disposable disposable;
    public Builder builder;


    public static SimpleTipsDialog create(Builder builder) {
        return newInstance(builder);
    }

    public static SimpleTipsDialog newInstance(Builder builder) {
        MLog.info("SimpeTipsDialog", "newInstance，" + builder);
        SimpleTipsDialog tipsDialog = new SimpleTipsDialog();
        Bundle args = new Bundle();
        args.putSerializable("ARG_BUILDER", builder);
        tipsDialog.setArguments(args);
        return tipsDialog;
    }

    /**
     * Truncating dp conversion with the system density: 40 dp at density 3 gives 120 px.
     */
    public final int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public final void initArgs() {
        builder = (Builder) getArguments().getSerializable("ARG_BUILDER");
        MLog.info("SimpeTipsDialog", "builder: " + builder);
    }

    public final void initView(View root) {
        labelView = root.findViewById(R.id.label);
        // Any custom layout needs a view with the label id whenever content is non-empty, since
        // its text is set here.
        if (!TextUtils.isEmpty(builder.content)) {
            labelView.setText(builder.content);
        }
        View parent = root.findViewById(R.id.parent);

        // -1 marks the color as unset and keeps the layout's background; any other value is
        // applied to the view with the parent id, which must then exist.
        if (builder.backGroundColor != -1) {
            parent.setBackgroundColor(builder.backGroundColor);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs();
        setStyle();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        showFullScreen();
        View root = null;
        // layoutId stays -1 unless set, so zero or negative values use the default text layout.
        if (builder.layoutId > 0) {
            root = inflater.inflate(builder.layoutId, container, false);
        } else {
            root = inflater.inflate(R.layout.dialog_simple_text, container, false);
        }


        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
            wl.windowAnimations = R.style.UpToDownAnimation;
        }

        initView(root);

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Work tied to the disposable stops before the listener is told about the dismiss.
        if (disposable != null) {
            disposable.dispose();
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        if (dialog != null) {
            if (dialog.getWindow() != null) {

                int width = ViewGroup.LayoutParams.MATCH_PARENT;

                // 此处控制Dialog弹窗高度
                if (builder.dialogDpHeight > 0) {
                    // Heights of 0 or below, including the -1 default, fall back to 25 dp.
                    dialog.getWindow().setLayout(width, dpToPx(builder.dialogDpHeight));
                } else {
                    dialog.getWindow().setLayout(width, dpToPx(25));
                }

                // The window never takes input focus, and this flag also lets touches outside it
                // reach the windows behind.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().setGravity(Gravity.TOP);

            }
            // Passed to setCancelable, so false also keeps the back key from closing the tip.
            dialog.setCancelable(builder.canceledOnTouchOutside);
        }
    }

    public final void setStyle() {
        // The theme is fixed here; this builder has no style option.
        setStyle(STYLE_NO_FRAME, R.style.SimpleDialog);
    }

    public final void showFullScreen() {
        // Acts only when showFullScreen is set and the window already exists, hiding the status
        // bar and the navigation bar in sticky immersive mode.
        if (getDialog() != null && getDialog().getWindow() != null && builder.showFullScreen) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    public static class Builder implements Serializable {
        public String content;
        public boolean canceledOnTouchOutside = true;
        public boolean showFullScreen;

        /**
         * Color to paint the parent view; the -1 default leaves the layout untouched.
         */
        @ColorInt
        public int backGroundColor = -1;

        // 弹窗的高度（单位 dp）
        public int dialogDpHeight = -1;

        // 自定义的弹窗布局
        public int layoutId = -1;

        public Builder() {
        }

        public Builder backGroundColor(int backGroundColor) {
            this.backGroundColor = backGroundColor;
            return this;
        }

        public SimpleTipsDialog build() {
            return SimpleTipsDialog.create(this);
        }

        public Builder canceledOnTouchOutside(boolean en) {
            this.canceledOnTouchOutside = en;
            return this;
        }

        public Builder dialogDpHeight(int dialogDpHeight) {
            this.dialogDpHeight = dialogDpHeight;
            return this;
        }

        public Builder layoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder showFullScreen(boolean showFullScreen) {
            this.showFullScreen = showFullScreen;
            return this;
        }

        public Builder text(String text) {
            this.content = text;
            return this;
        }
    }

    public interface DialogListener extends Serializable {
        void onDismiss();
    }

}
