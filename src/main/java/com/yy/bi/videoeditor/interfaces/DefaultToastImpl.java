package com.yy.bi.videoeditor.interfaces;

import android.widget.Toast;

import tv.athena.util.RuntimeInfo;

/**
 * The toast service when the host gives none: a short system toast.
 */
public class DefaultToastImpl implements ToastService {
    @Override
    public void showToast(int resId) {
        Toast.makeText(RuntimeInfo.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void text(String msg) {
        Toast.makeText(RuntimeInfo.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
