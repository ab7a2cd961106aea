package com.template.util.widget.progress;

import android.view.View;

/**
 * A progress dialog with a message, a progress value and a cancel button.
 */
public interface BiProgressDialogInterface extends BiDialogInterface {
    BiProgressDialogInterface setMessage(CharSequence message);

    BiProgressDialogInterface setMessage(int resId);

    void setProgress(int progress);

    BiProgressDialogInterface setOnCancelClickListener(View.OnClickListener listener);
}
