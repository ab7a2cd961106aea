package app.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog over an activity, whose subclass sets its content; its width is a share of the
 * screen's.
 */
public class BaseDialog {
    public final Activity activity;
    public final Dialog dialog;
    private float widthRatio;

    public BaseDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    /**
     * Shows nothing once the activity is finishing.
     */
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null && widthRatio > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setAttributes(params);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
