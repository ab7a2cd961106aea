/*
 * Shows the given text as a short toast through the application context that RuntimeContext
 * supplies.
 */
package tips

import android.widget.Toast
import com.dralavo.commonutil.system.RuntimeContext

/**
 * A short tip toast.
 */
object TipToast {
    @JvmStatic
    fun show(text: String) {
        Toast.makeText(RuntimeContext.getApplicationContext(), text, Toast.LENGTH_SHORT).show()
    }
}
