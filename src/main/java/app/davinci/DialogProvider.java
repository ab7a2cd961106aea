package app.davinci;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlin.Metadata;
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
@Metadata(d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001:\u0001\u0014J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0087\u0001\u0010\u0014\u001a\u00020\u000e2\u0006\u0010\u0003\u001a\u00020\u00022\n\b\u0002\u0010\b\u001a\u0004\u0018\u00010\u00072\n\b\u0002\u0010\t\u001a\u0004\u0018\u00010\u00072\u0006\u0010\n\u001a\u00020\u00072\u0018\u0010\u000f\u001a\u0014\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u000e0\u000b2\n\b\u0002\u0010\u0010\u001a\u0004\u0018\u00010\u00072\u001c\b\u0002\u0010\u0011\u001a\u0016\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u000e\u0018\u00010\u000b2\n\b\u0002\u0010\u0013\u001a\u0004\u0018\u00010\u0012H\u0016\u00a2\u0006\u0004\b\u0014\u0010\u0015\u00a8\u0006\u0016", d2 = {"Lg/r/g/h;",
        "", "Landroid/app/Activity;", "activity", "Lg/r/g/h$b;", "a", "(Landroid/app/Activity;)Lg/r/g/h$b;", "",
        "title", "content", "positiveText", "Lkotlin/Function2;", "Landroid/content/DialogInterface;", "", "Lm/w1;",
        "positiveListener", "negativeText", "negativeListener", "Landroid/content/DialogInterface$OnCancelListener;",
        "onCancelListener", "b",
        "(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lm/n2/u/p;Ljava/lang/String;Lm/n2/u/p;Landroid/content/DialogInterface$OnCancelListener;)V",
        "module-davincieditor_release"}, mv = {1, 4, 0})
public interface DialogProvider {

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

    @Metadata(d1 = {}, d2 = {}, mv = {1, 4, 0})
    public final static class DialogProviderDefaults {

        public static void showDialogWithDefaults(
                DialogProvider $this,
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
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDialog");

            } else {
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

                $this.showDialog(activity, title, message, positiveText, positiveListener, negativeText, negativeListener, cancelListener);
            }
        }

        public static void showAlertDialog(
                DialogProvider $this,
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
            if (activity.isFinishing()) {
                return;
            }
            AlertDialog dialog;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(positiveText, new OnClickAdapter(positiveListener));
            if (title != null) {
                builder.setTitle(title);
            }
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
            try {
                dialog = builder.create();
                dialog.show();
            } catch (Exception e) {

            }
        }
    }


    @Metadata(d1 = "\0 \n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J-\u0010\t\u001a\u00020\b2\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u0005\u001a\u00020\u00042\n\b\u0002\u0010\u0007\u001a\u0004\u0018\u00010\u0006H&\u00a2\u0006\u0004\b\t\u0010\nJ\u000f\u0010\u000b\u001a\u00020\bH&\u00a2\u0006\u0004\b\u000b\u0010\f\u00a8\u0006\r", d2 = {"g/r/g/h$b",
            "", "", "message", "", "imgResId", "Landroid/content/DialogInterface$OnCancelListener;", "cancelListener",
            "Lm/w1;", "show", "(Ljava/lang/String;ILandroid/content/DialogInterface$OnCancelListener;)V", "dismiss",
            "()V", "module-davincieditor_release"}, mv = {1, 4, 0})
    public interface LoadingDialog {

        void dismiss();

        void show(@Nullable String message, int imgResId, @Nullable DialogInterface.OnCancelListener cancelListener);

        @Metadata(d1 = {}, d2 = {}, mv = {1, 4, 0})
        public final static class LoadingDialogDefaults {

            public static void show(LoadingDialog loadingDialog, String message, int imgResId, DialogInterface.OnCancelListener cancelListener, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: show");

                } else {
                    if ((mask & 4) != 0) {
                        cancelListener = (DialogInterface.OnCancelListener) null;
                    }
                    loadingDialog.show(message, imgResId, cancelListener);

                }

            }
        }
    }


}
