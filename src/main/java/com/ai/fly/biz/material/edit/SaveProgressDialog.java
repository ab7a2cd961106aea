/*
 * Save progress dialog whose setters may run before or after show: each stores its value in a
 * field and writes to the views only when they exist, and onCreate applies the stored progress and
 * message once the layout is set. onStart hides the close button and reveals it after the delay.
 * The close click reads the listener at tap time, so a listener set after show still runs.
 */
package com.ai.fly.biz.material.edit;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ai.fly.R;

import java.util.Locale;

/**
 * The progress of a template's save: a message, the percentage, and a close button that shows
 * closeBtnDelay seconds after the dialog does (at once for 0 or less) and runs the cancel listener.
 */
public class SaveProgressDialog extends Dialog {

    /**
     * Values kept for onCreate, since setters called before show find no views yet.
     */
    private int progress;
    private CharSequence message;
    private int closeBtnDelay;
    private View.OnClickListener cancelClickListener;

    public SaveProgressDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_progress);
        if (getWindow() != null) {
            // A transparent decor leaves only the layout's own drawing visible.
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        findViewById(R.id.closeBtn).setOnClickListener(view -> {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(view);
            }
        });
        setProgress(progress);
        setMessage(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        View close = findViewById(R.id.closeBtn);
        close.setVisibility(closeBtnDelay > 0 ? View.GONE : View.VISIBLE);
        // onStart runs on each show, so every show hides the button again and posts a new delayed
        // reveal; a delay of 3 reveals it after 3000 ms.
        if (closeBtnDelay > 0) {
            close.postDelayed(() -> close.setVisibility(View.VISIBLE), closeBtnDelay * 1000L);
        }
    }

    public void setCloseBtnDelay(int seconds) {
        closeBtnDelay = seconds;
    }

    /**
     * Same as setCloseBtnDelay, in seconds.
     */
    public void setShowCloseBtn(int seconds) {
        setCloseBtnDelay(seconds);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        setOnCancelClickListener(listener);
    }

    public void setMessage(@StringRes int resId) {
        setMessage(getContext().getText(resId));
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        TextView messageTv = findViewById(R.id.messageTv);
        if (messageTv != null) {
            messageTv.setText(message);
        }
    }

    /** The progress from 0 to 100; 42 shows as "42%". */
    public void setProgress(int progress) {
        this.progress = progress;
        ProgressBar bar = findViewById(R.id.progressBar);
        if (bar != null) {
            bar.setProgress(progress);
        }
        TextView progressTv = findViewById(R.id.progressTv);
        if (progressTv != null) {
            // Locale.US keeps the digits Western whatever the device language; %% prints one
            // percent sign.
            progressTv.setText(String.format(Locale.US, "%d%%", progress));
        }
    }
}
