package com.dralavo.commonutil.util

import android.widget.Toast
import com.dralavo.commonutil.system.RuntimeContext

/**
 * A short toast of a string resource.
 */
object ToastUtil {
    @JvmStatic
    fun show(resId: Int) {
        Toast.makeText(RuntimeContext.getApplicationContext(), resId, Toast.LENGTH_SHORT).show()
    }
}
