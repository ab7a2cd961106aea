package base.core.util.ui

import android.widget.Toast
import com.dralavo.commonutil.system.RuntimeContext

/**
 * Shows short messages from code that has no context at hand.
 */
object ToastUtil {
    @JvmStatic
    fun showToast(msg: String?) {
        Toast.makeText(RuntimeContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
