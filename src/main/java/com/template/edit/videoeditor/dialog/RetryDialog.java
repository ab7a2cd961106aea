package com.template.edit.videoeditor.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog that offers to retry a failed upload.
 */
public class RetryDialog extends DialogFragment {
}
