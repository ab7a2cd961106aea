package com.yy.bi.videoeditor.services;

import android.widget.Toast;

import com.template.util.RuntimeContext;

/**
 * Shows the editor's short messages as toasts.
 */
public class ToastService {

    public void text(String text) {
        Toast.makeText(RuntimeContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
