/*
 * Every entry ends in showMessage(String), a short toast on the application context. Resource ids
 * are resolved to text through that context, and a nullable text goes through showText first. The
 * many names differ only in what they take, not in how the toast looks.
 */
package com.dralavo.commonutil.util

import android.widget.Toast
import com.dralavo.commonutil.system.RuntimeContext

/**
 * Short toasts of plain messages and of errors.
 */
object ToastUtil {
    @JvmStatic
    fun showMessage(message: String) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(RuntimeContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showMessage(resId: Int) {
        // The resource must be a string resource, or getString throws.
        showMessage(RuntimeContext.getApplicationContext().getString(resId))
    }

    @JvmStatic
    fun showError(resId: Int) {
        showMessage(resId)
    }

    @JvmStatic
    fun show(resId: Int) {
        showMessage(resId)
    }

    @JvmStatic
    fun showToast(resId: Int) = showMessage(resId)

    @JvmStatic
    fun showToast(message: String?) = showText(message)

    @JvmStatic
    fun showToastRes(resId: Int) = showMessage(resId)

    @JvmStatic
    fun showInfo(resId: Int) = showMessage(resId)

    @JvmStatic
    fun showInfoToast(resId: Int) = showMessage(resId)

    @JvmStatic
    fun showErrorMessage(message: String?) = showText(message)

    @JvmStatic
    fun show(message: String?) = showText(message)

    @JvmStatic
    fun showSuccess(resId: Int) = showMessage(resId)

    @JvmStatic
    fun showSuccess(message: String) = showMessage(message)

    @JvmStatic
    fun showTip(resId: Int) = showMessage(resId)

    @JvmStatic
    fun showResultToast(resId: Int) = showMessage(resId)

    /**
     * A null text becomes "", so a toast with no text is still shown.
     */
    @JvmStatic
    fun showText(message: String?) = showMessage(message ?: "")

    @JvmStatic
    fun showTextToast(message: String?) = showText(message)
}
