/*
 * Adapts the editor's toast interface to the app's ToastHelper, forwarding each call unchanged to
 * the matching helper method for text, resource ids or error codes.
 */
package app.material.edit.impl;

import videoeditor.api.ToastApi;
import common.util.ToastHelper;

public class ToastReporter implements ToastApi {
    @Override
    public void showToast(String message) {
        ToastHelper.showMessage(message);
    }

    @Override
    public void showToastResId(int rid) {
        ToastHelper.showResource(rid);
    }

    @Override
    public void showResultCode(int errorCode) {
        ToastHelper.showErrorCode(errorCode);
    }

    @Override
    public void text(String message) {
        ToastHelper.showText(message);
    }
}
