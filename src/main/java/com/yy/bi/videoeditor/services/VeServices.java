package com.yy.bi.videoeditor.services;

import com.yy.bi.videoeditor.common.R;

/**
 * The services the editor's own screens use: their toasts and their theme.
 */
public class VeServices {
    private static final VeServices instance = new VeServices();

    private final ToastService toastService = new ToastService();

    public static VeServices getInstance() {
        return instance;
    }

    public ToastService getToastService() {
        return toastService;
    }

    public int getThemeResId() {
        return R.style.VideoEditorTheme;
    }
}
