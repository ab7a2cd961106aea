package tv.athena.util.toast

import android.widget.Toast
import tv.athena.util.RuntimeInfo

/**
 * Short toasts of a text over the application context.
 */
object ToastCompat {
    @JvmStatic
    fun show(text: CharSequence?) {
        Toast.makeText(RuntimeInfo.getAppContext(), text, Toast.LENGTH_SHORT).show()
    }
}
