/*
 * Shows a non-cancelable progress dialog whose width is half the screen in landscape and 80% in
 * portrait. setProgress writes each percentage with the current message in front of it. That
 * message starts as the loading string resource, and setMessageRes replaces it. show displays the
 * dialog only while the activity is not finishing. The cancel view does nothing until
 * setCancelListener gives it a handler.
 */
package app.dialog.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.template.util.R;

public class ProgressDialog2 implements Tracker {

    private Dialog dialog;
    private View cancelView;
    private TextView messageView;
    private ProgressBar progressBar;
    private Activity activity;
    private CharSequence message;

    public ProgressDialog2(Activity ctx) {
        this(ctx, null);
    }

    public ProgressDialog2(Activity ctx, String msg) {

        this.dialog = new Dialog(ctx, R.style.com_dialog);
        this.activity = ctx;
        dialog.setContentView(R.layout.biugo_progress_dialog_layout);

        message = ctx.getText(R.string.loading);

        boolean isLand = (ctx.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);

        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (dm.widthPixels * (isLand ? 0.5 : 0.8));
        dialog.getWindow().setAttributes(lp);

        // Neither the back key nor a touch outside closes the dialog, so it stays up until dismiss
        // is called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        cancelView = dialog.findViewById(R.id.progress_cancle);
        messageView = (TextView) dialog.findViewById(R.id.progress_tv);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_pb);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public ProgressDialog2 setMessageRes(int textRes) {
        messageView.setText(textRes);
        messageView.setVisibility(View.VISIBLE);
        // The resolved text is kept so that later setProgress calls put it in front of the number.
        message = messageView.getText().toString();
        return this;
    }

    public ProgressDialog2 setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
        return this;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // No separator is added: a message of "Saving " with progress 42 gives "Saving 42%".
        String txt = String.format("%s%d%s", message, progress, "%");
        messageView.setText(txt);
    }

    public void show() {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
