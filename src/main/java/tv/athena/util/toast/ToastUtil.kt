package tv.athena.util.toast

import android.widget.Toast
import com.dralavo.commonutil.system.RuntimeContext

/**
 * A short toast of a text.
 */
object ToastUtil {
    @JvmStatic
    fun showToast(text: String) {
        Toast.makeText(RuntimeContext.getApplicationContext(), text, Toast.LENGTH_SHORT).show()
    }
}
