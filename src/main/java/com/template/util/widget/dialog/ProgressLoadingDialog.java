/*
 * Shows a modal loading dialog with either an animated spinner or a percentage ring, optional
 * text, an optional close button and a later "last tip" icon state. Callers configure a Builder,
 * call build() to get a fragment whose arguments carry that Builder, then show it. onCreate reads
 * the Builder and picks the style, onCreateView inflates and fills the views, and onStart sizes
 * the window and applies the cancel rules. Progress updates, delayed hiding and listener callbacks
 * all work on the views and fields set up by that lifecycle order.
 */
package com.template.util.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import framework.base.util.log.Logger;
import com.template.util.R;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.io.Serializable;

public class ProgressLoadingDialog extends BaseDialogFragment {

    public static final String ARG_BUILDER = "ARG_BUILDER";

    public static final String TAG = "ProgressLoadingDialog";

    private ImageView closeButton;

    private View mContentView;

    private TextView labelView;

    private LottieAnimationView indeterminateProgressBar;

    private ImageView lastTipIcon;

    /**
     * Not part of the Builder or the arguments, so a fragment rebuilt by the framework starts with
     * this null until setListener is called again.
     */
    private DialogListener listener;

    private CircleProgressBar progressView;

    /**
     * Read from the arguments in onCreate and used by every later lifecycle step, so an instance
     * must come from Builder.build() or carry an ARG_BUILDER argument.
     */
    private Builder mBuilder;

    /**
     * One reusable Runnable for delayHide; cleared in onDismiss so each shown dialog gets a fresh
     * one.
     */
    private Runnable mDelayDismissTask = null;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, and the
     * Builder reaches it through the arguments rather than the constructor.
     */
    public ProgressLoadingDialog() {

    }

    private int dpToPx(int dp) {
        // Uses the system display density, so with density 3.0 an input of 100 gives 300 px; the
        // cast truncates any fraction.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void initArgs() {
        // getArguments() is non-null only when the instance came from newInstance or had arguments
        // set by hand.
        mBuilder = (Builder) getArguments().getSerializable(ARG_BUILDER);
        Logger.info(TAG, "builder: " + mBuilder);
    }

    private void initView(View view) {

        labelView = (TextView) view.findViewById(R.id.content);

        progressView = (CircleProgressBar) view.findViewById(R.id.loading_progress);

        closeButton = (ImageView) view.findViewById(R.id.close);

        indeterminateProgressBar = (LottieAnimationView) view.findViewById(R.id.loading_progress_indeterminate);

        mContentView = view.findViewById(R.id.loading_content);

        SimpleColorFilter colorFilter = new SimpleColorFilter(
                0xFFFFFFFF);
        // The "**" key path matches every layer of the animation, so the white filter recolours
        // the whole spinner.
        KeyPath keyPath = new KeyPath("**");
        LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(
                colorFilter);
        indeterminateProgressBar.addValueCallback(keyPath, LottieProperty.COLOR_FILTER,
                callback);
        lastTipIcon = (ImageView) view.findViewById(R.id.icon);

        if (labelView != null) {
            // Text that is null or empty hides the label entirely, so there is no blank gap where
            // the label would be.
            if (!TextUtils.isEmpty(mBuilder.content)) {
                labelView.setText(mBuilder.content);
                labelView.setSingleLine(mBuilder.singleLineText);
                labelView.setEllipsize(mBuilder.ellipsizeText);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setVisibility(View.GONE);
            }
        }

        // The listener is attached only when the button is shown; with the flag off, the button's
        // visibility is left as the layout sets it.
        if (mBuilder.showCloseBtn) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this::onCloseClick);
        }

        //若为不定进度条，显示不定进度条
        setIndeterminate(mBuilder.indeterminate);

        /*
         将加载小窗口顶部标题分割线的颜色设为透明
        */
        if (mBuilder.transparentBackground) {
            // The divider lookup is best effort: any exception is printed and the window
            // background step below still runs.
            try {
                if (getDialog() != null && getDialog().getContext() != null && getDialog().getContext().getResources() != null) {
                    int titleDividerId = getDialog().getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                    if (getDialog().findViewById(titleDividerId) != null) {
                        getDialog().findViewById(titleDividerId).setBackgroundColor(Color.TRANSPARENT);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //将窗口背景设为透明
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

        }
    }

    private void onCloseClick(View v) {
        // Reads the field into a local once, so the null check and the call use the same listener.
        // dismiss() then reaches onDismiss, so the listener hears onCancel followed by onDismiss.
        DialogListener listener = this.listener;
        if (listener != null) {
            //点击取消，回调给外面
            listener.onCancel();
        }
        dismiss();
    }

    private static ProgressLoadingDialog newInstance(Builder builder) {
        Logger.info(TAG, "newInstance\uff0c" + builder);
        ProgressLoadingDialog ret = new ProgressLoadingDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_BUILDER, builder);

        ret.setArguments(bundle);
        return ret;
    }

    private void setStyle() {
        // A styleId of 0 means no style was chosen, so the default loading style is used. This
        // runs from onCreate, before the dialog is built, which is when DialogFragment applies a
        // style.
        if (mBuilder.styleId != 0) {
            setStyle(STYLE_NO_TITLE, mBuilder.styleId);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.LoadingDialog);

        }
    }

    private void showFullScreen() {

        // Only acts when fullscreen was asked for and a dialog window already exists when
        // onCreateView runs.
        if (getDialog() != null && getDialog().getWindow() != null && mBuilder.showFullScreen) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }

    }

    /**
     * 延时调用hide方法
     */
    public void delayHide(long delayTime) {
        // A repeat call cancels the pending hide and posts the same Runnable again, so the latest
        // delay wins. For example, delayHide(3000) at t=0 and then delayHide(1000) at t=2000 hides
        // the dialog at t=3000, not t=1000.
        if (mDelayDismissTask != null) {
            YYTaskExecutor.removeRunnableFromMainThread(mDelayDismissTask);
        } else {
            mDelayDismissTask = this::hide;
        }
        YYTaskExecutor.postToMainThread(mDelayDismissTask, delayTime);
    }

    /**
     * 获取当前进度。
     */
    public float getProgress() {
        return progressView.getProgress();
    }

    /**
     * 隐藏加载框
     */
    public void hide() {
        // Any exception from dismiss is logged instead of thrown, so callers can hide from any
        // state without guarding.
        try {
            this.dismiss();
            Logger.info(TAG, "Loading Fragment dismiss! Hash: %d Tag:%s", hashCode(), getTag());
        } catch (Exception e) {
            Logger.error(TAG, "loading dialog hide failed:" + e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When no dialog exists yet, onGetLayoutInflater runs first, since that is the
        // DialogFragment hook where the dialog gets set up, and only then does the superclass step
        // run.
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug(TAG, "onAttach! Hash:%d Tag:%s", hashCode(), getTag());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Logger.info(TAG, "onCancel Hash:%d Tag:%s", hashCode(), getTag());
        // A cancelled dialog is also dismissed, so after this the listener normally gets onDismiss
        // as well.
        if (listener != null) {
            listener.onCancel();
        }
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
        View root = inflater.inflate(R.layout.biugo_layout_dialog_progress_loading, container, false);

        initView(root);

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(TAG, "onDetach! Hash:%d Tag:%s", hashCode(), getTag());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.info(TAG, "onDismiss Hash:%d Tag:%s", hashCode(), getTag());
        if (listener != null) {
            listener.onDismiss();
        }
        // Stops a pending delayHide from firing against a dismissed fragment. Setting the field to
        // null makes the next delayHide create a new task.
        if (mDelayDismissTask != null) {
            YYTaskExecutor.removeRunnableFromMainThread(mDelayDismissTask);
        }
        mDelayDismissTask = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // Both sizes must be non-zero, in pixels, to be used. Width 600 with height 0
                // falls back to a 100x100 dp square.
                if (mBuilder.width != 0 && mBuilder.height != 0) {
                    dialog.getWindow().setLayout(mBuilder.width, mBuilder.height);
                } else {
                    dialog.getWindow().setLayout(dpToPx(100), dpToPx(100));
                }
            }
            dialog.setCanceledOnTouchOutside(mBuilder.canceledOnTouchOutside);
            dialog.setCancelable(mBuilder.cancelable);
            // This comes after dialog.setCancelable, and the fragment-level call also makes the
            // dialog non-cancelable, so false here overrides a cancelable(true) setting.
            if (!mBuilder.dialogFragmentCancelable) {
                setCancelable(false);
            }
            if (mBuilder.transparentBackground && dialog.getWindow() != null) {
                // A transparent dialog also drops the dim, so the screen behind is shown
                // unchanged.
                dialog.getWindow().setDimAmount(0.0f);
            }
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressView == null || indeterminateProgressBar == null) {
            return;
        }

        if (indeterminate) {
            progressView.setVisibility(View.GONE);
            indeterminateProgressBar.setVisibility(View.VISIBLE);
            // The two progress views are mutually exclusive, and the Lottie animation is paused
            // whenever it is hidden.
            indeterminateProgressBar.playAnimation();
        } else {
            progressView.setVisibility(View.VISIBLE);
            indeterminateProgressBar.setVisibility(View.GONE);
            indeterminateProgressBar.pauseAnimation();
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * 设置进度
     */
    public void setDialogListener(DialogListener listener) {
        setListener(listener);
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    /**
     * set progress text
     */
    public void setProgressText(String text) {
        if (labelView != null) {
            labelView.setText(text);
        }
    }

    public void show(final FragmentActivity activity, String tag) {
        // A finishing activity is skipped silently. Any failure from the fragment manager is
        // logged, not thrown.
        if (activity.isFinishing()) {
            return;
        }
        try {
            if (TextUtils.isEmpty(tag)) {
                tag = "common_progress_loading";
            }
            this.show(activity.getSupportFragmentManager(), tag);
        } catch (Exception e) {
            Logger.error(TAG, "loading dialog show failed:" + e);
        }
    }

    /**
     * Shows over the fragment's activity; a fragment without one shows nothing.
     */
    public void show(final Fragment fragment, String tag) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            show(activity, tag);
        }
    }

    /**
     * 展示最后一条提示语
     */
    @SuppressLint("CheckResult")
    @MainThread
    public void showLastTip(@DrawableRes int iconResId, String tip) {

        // Assumes the views exist, so call this only after onCreateView. It hides both progress
        // views and leaves the icon and the label as the final state.
        lastTipIcon.setVisibility(View.VISIBLE);
        lastTipIcon.setImageResource(iconResId);
        indeterminateProgressBar.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);

        labelView.setText(tip);

    }

    /**
     * 设置进度条的加载进度
     *
     * @param progress 进度
     * @param isAutoHide 在进度到达最大值的情况下是否自动隐藏
     */
    public void setProgress(float progress, boolean isAutoHide) {
        if (progressView != null) {
            // progress is a fraction scaled to a whole percent with truncation. For example, 0.456
            // becomes 45, and 1.0 becomes 100.
            progressView.setProgress((int) (100 * progress));
        }

        // Auto-hide triggers for any value at or above 1, including overshoot such as 1.2, even
        // while the view is not created.
        if (isAutoHide && progress >= 1) {
            hide();
        }
    }

    /**
     * Extends Serializable, although the dialog keeps its listener in a plain field rather than in
     * the arguments.
     */
    public interface DialogListener extends Serializable {
        void onCancel();

        void onDismiss();
    }

    /**
     * 构建一个Dialog
     */
    public static class Builder implements Serializable {

        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;

        private boolean indeterminate;

        /**
         * Sizes are in pixels, and 0 means the 100 dp default used in onStart.
         */
        private int width;
        private int height;

        private String content;
        private boolean showCloseBtn = false;
        private boolean transparentBackground = false;

        private TextUtils.TruncateAt ellipsizeText = TextUtils.TruncateAt.START;

        private boolean dialogFragmentCancelable = true;

        private boolean singleLineText;

        private boolean showFullScreen;

        /**
         * 0 means no style was chosen, and the default loading style is used instead.
         */
        private int styleId;

        public ProgressLoadingDialog build() {
            return newInstance(this);
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder dialogFragmentCancelable(boolean cancelable) {
            dialogFragmentCancelable = cancelable;
            return this;
        }

        public Builder ellipsizeStyle(TextUtils.TruncateAt style) {
            ellipsizeText = style;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder indeterminate(boolean indeterminate) {
            this.indeterminate = indeterminate;
            return this;
        }

        public Builder showCloseButton(boolean isShow) {
            showCloseBtn = isShow;
            return this;
        }

        public Builder showFullScreen(boolean showFullScreen) {
            this.showFullScreen = showFullScreen;
            return this;
        }

        public Builder singleLineText(boolean singleLine) {
            singleLineText = singleLine;
            return this;
        }

        public Builder style(@StyleRes int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder text(String content) {
            this.content = content;
            return this;
        }

        public Builder transparentBackground(boolean flag) {
            transparentBackground = flag;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

    }
}
