/*
 * Shows a bottom-anchored action sheet as a DialogFragment. A Builder holds the title, cancel
 * text, style and flags, and it is stored serialized in the fragment arguments. onCreate reads the
 * builder back and picks the theme, onCreateView fills the title, the cancel button and one row
 * per entry of the options list, and onStart stretches the window across the bottom. Tapping a row
 * or cancel runs its callback and then dismisses; the callbacks and the options list are plain
 * public fields, not part of the arguments.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;

import com.template.edit.R;

import java.io.Serializable;
import java.util.List;

/**
 * 操作弹窗
 */
public class OptionsDialog extends DialogFragment {

    public CancelListener cancelListener;
    public TextView cancelView;
    public Builder builder;
    /**
     * Read only once, while the view is built; entries added later appear only through a direct
     * addOption call.
     */
    public List<Option> options;
    public LinearLayout optionContainer;
    public DismissListener dismissListener;
    public TextView titleView;


    public static OptionsDialog create(Builder builder) {
        return newInstance(builder);
    }

    /**
     * Stores the builder under ARG_BUILDER, the key initArgs reads back, so the fragment keeps no
     * builder of its own until onCreate.
     */
    public static OptionsDialog newInstance(Builder builder) {
        OptionsDialog optionsDialog = new OptionsDialog();
        Bundle args = new Bundle();
        args.putSerializable("ARG_BUILDER", builder);
        optionsDialog.setArguments(args);
        return optionsDialog;
    }

    /**
     * Uses the system display density and truncates: 48 dp at density 2.75 gives 132 px, and 1 dp
     * at density 0.75 gives 0.
     */
    public final int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Prints any exception from dismiss instead of rethrowing it, so both click handlers can call
     * this without guarding.
     */
    public void hide() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires arguments set through newInstance; it runs in onCreate, before any view code reads
     * builder.
     */
    public final void initArgs() {
        builder = (Builder) getArguments().getSerializable("ARG_BUILDER");
    }

    public final void initView(View root) {
        cancelView = root.findViewById(R.id.tv_cancel);
        optionContainer = root.findViewById(R.id.layout_option);
        titleView = root.findViewById(R.id.tv_title);
        // Null or empty cancel text keeps whatever text the layout declares.
        if (!TextUtils.isEmpty(builder.cancel)) {
            cancelView.setText(builder.cancel);
        }
        // The cancel callback runs first, then hide(), which leads to onDismiss and the dismiss
        // listener.
        cancelView.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            hide();
        });
        if (options != null) {
            for (Option option : options) {
                addOption(option);
            }
        }

        // With no title the view is set to GONE, so it takes no space in the sheet.
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog yet, requesting the layout inflater makes DialogFragment build one before
        // the base call runs.
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setStyle reads builder.styleId, so initArgs must run first.
        initArgs();
        setStyle();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        showFullScreen();
        View root = inflater.inflate(R.layout.layout_popup_option_dialog, container, false);


        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
            wl.windowAnimations = R.style.DialogAnimation;
        }

        initView(root);

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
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
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(width, height);
                dialog.getWindow().setGravity(Gravity.BOTTOM);

            }
            // The flag feeds setCancelable, so false also stops the back key, not just outside
            // taps, from closing the sheet.
            dialog.setCancelable(builder.canceledOnTouchOutside);
        }
    }

    public final void setStyle() {
        // styleId stays 0 when style() was never called, which selects the shared fallback theme.
        if (builder.styleId != 0) {
            setStyle(STYLE_NO_TITLE, builder.styleId);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.LoadingDialog);
        }
    }

    public final void showFullScreen() {
        // Acts only when showFullScreen was requested and the window already exists; sticky
        // immersive mode keeps the bars hidden except briefly after a swipe.
        if (getDialog() != null && getDialog().getWindow() != null && builder.showFullScreen) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    public final void addOption(Option option) {
        TextView tv = new TextView(getContext());
        // Each row is a centered TextView 48 dp tall, its color chosen only by isHighLight.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(48));
        tv.setGravity(Gravity.CENTER);
        tv.setText(option.title);
        tv.setTextColor(option.isHighLight ? 0xFFFD3D66 : 0xFF111111);
        // The option's callback, if any, runs before the sheet closes.
        tv.setOnClickListener(v -> {
            if (option.listener != null) {
                option.listener.onClick();
            }
            hide();
        });

        // A 1 dp divider follows every row, the last one included.
        View line = new View(getContext());
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        line.setBackgroundColor(0xfff8f8f8);

        optionContainer.addView(tv, tvParams);
        optionContainer.addView(line, lineParams);
    }


    public static class Builder implements Serializable {
        public String cancel;
        public boolean canceledOnTouchOutside = true;
        public int styleId;
        public String title;
        public boolean showFullScreen;

        public Builder() {
        }

        public OptionsDialog build() {
            return OptionsDialog.create(this);
        }

        public Builder cancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean en) {
            this.canceledOnTouchOutside = en;
            return this;
        }

        public Builder showFullScreen(boolean showFullScreen) {
            this.showFullScreen = showFullScreen;
            return this;
        }

        public Builder style(@StyleRes int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
