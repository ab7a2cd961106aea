/*
 * Abstraction for showing alert dialogs and loading dialogs from an Activity. Implementers supply
 * createDialog and showDialog. DialogProviderDefaults provides two helpers. showDialogWithDefaults
 * clears optional arguments selected by a bitmask before delegating to the provider's showDialog.
 * showAlertDialog builds an AppCompat AlertDialog and wraps the Kotlin function listeners in
 * OnClickAdapter. LoadingDialogDefaults applies the same mask handling to LoadingDialog.show.
 */
package app.davinci;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p> Dialog提供的统一接口
 * <p>
 * 1、{@link LoadingDialog}是加载弹窗
 * 2、{@link DialogProvider#showDialog(Activity, String, String, String, Function2, String, Function2, DialogInterface.OnCancelListener)}是弹窗
 *
 */
public interface DialogProvider {

    /**
     * Returns a loading dialog tied to the given activity; the result is declared non-null.
     */
    @NotNull
    LoadingDialog createDialog(@NotNull Activity activity);

    /**
     * 显示弹窗
     *
     * @param activity Activity
     * @param title 标题
     * @param message 消息提示
     * @param positiveText 确认按钮文字
     * @param positiveListener ActionListener
     * @param negativeText 取消按钮文字
     * @param negativeListener ActionListener
     * @param cancelListener  OnCancelListener
     */
    void showDialog(
            @NotNull Activity activity,
            @Nullable String title,
            @Nullable String message,
            @NotNull String positiveText,
            @NotNull Function2<? super DialogInterface, ? super Integer, Unit> positiveListener,
            @Nullable String negativeText,
            @Nullable Function2<? super DialogInterface, ? super Integer, Unit> negativeListener,
            @Nullable DialogInterface.OnCancelListener cancelListener
    );

    public final static class DialogProviderDefaults {

        public static void showDialogWithDefaults(
                DialogProvider provider,
                Activity activity,
                String title,
                String message,
                String positiveText,
                Function2 positiveListener,
                String negativeText,
                Function2 negativeListener,
                DialogInterface.OnCancelListener cancelListener,
                int mask,
                Object marker
        ) {
            // A non-null marker signals a super call with default arguments, which this helper
            // rejects by throwing.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDialog");

            } else {
                // Each mask bit stands for one parameter position after the provider: 1 activity,
                // 2 title, 4 message, 8 positiveText, 16 positiveListener, 32 negativeText, 64
                // negativeListener, 128 cancelListener. Bits 1, 8 and 16 are ignored, so those
                // arguments always pass through as given. Example: mask 6 (2|4) nulls title and
                // message only.
                if ((mask & 2) != 0) {
                    title = null;
                }

                if ((mask & 4) != 0) {
                    message = null;
                }

                if ((mask & 32) != 0) {
                    negativeText = null;
                }

                if ((mask & 64) != 0) {
                    negativeListener = null;
                }

                if ((mask & 128) != 0) {
                    cancelListener = null;
                }

                provider.showDialog(activity, title, message, positiveText, positiveListener, negativeText, negativeListener, cancelListener);
            }
        }

        public static void showAlertDialog(
                DialogProvider provider,
                @NotNull Activity activity,
                @Nullable String title,
                @Nullable String message,
                @NotNull String positiveText,
                @NotNull Function2<? super DialogInterface, ? super Integer, Unit> positiveListener,
                @Nullable String negativeText,
                @Nullable Function2<? super DialogInterface, ? super Integer, Unit> negativeListener,
                @Nullable DialogInterface.OnCancelListener cancelListener
        ) {
            DialogInterface.OnClickListener negativeClickListener;
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(positiveText, "positiveText");
            Intrinsics.checkNotNullParameter(positiveListener, "positiveListener");
            // When the activity is finishing nothing is built or shown, so no listener runs for
            // this call.
            if (activity.isFinishing()) {
                return;
            }
            AlertDialog dialog;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(positiveText, new OnClickAdapter(positiveListener));
            // The message is set even when null, but the title only when non-null, leaving the
            // dialog with no title area otherwise.
            if (title != null) {
                builder.setTitle(title);
            }
            // The negative button appears only when it has text; with text but no listener, a
            // click just dismisses the dialog.
            if (negativeText != null) {
                if (negativeListener != null) {
                    negativeClickListener = new OnClickAdapter(negativeListener);
                } else {
                    negativeClickListener = (DialogInterface.OnClickListener) null;
                }

                builder.setNegativeButton(negativeText, negativeClickListener);
            }
            if (cancelListener != null) {
                builder.setOnCancelListener(cancelListener);
            }
            // Any exception from create or show is caught and dropped, so the caller gets no
            // signal that the dialog did not appear.
            try {
                dialog = builder.create();
                dialog.show();
            } catch (Exception e) {

            }
        }
    }


    /**
     * Loading indicator contract: show takes an optional message, an image resource id and an
     * optional cancel listener, and dismiss hides it.
     */
    public interface LoadingDialog {

        void dismiss();

        void show(@Nullable String message, int imgResId, @Nullable DialogInterface.OnCancelListener cancelListener);

        public final static class LoadingDialogDefaults {

            public static void show(LoadingDialog loadingDialog, String message, int imgResId, DialogInterface.OnCancelListener cancelListener, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");

                } else {
                    // Mask bits count parameters after the dialog: 1 message, 2 imgResId, 4
                    // cancelListener. Only bit 4 is acted on, so mask 4 clears just the cancel
                    // listener and message and image always pass through.
                    if ((mask & 4) != 0) {
                        cancelListener = (DialogInterface.OnCancelListener) null;
                    }
                    loadingDialog.show(message, imgResId, cancelListener);

                }

            }
        }
    }


}
