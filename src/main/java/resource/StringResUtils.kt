package resource

import com.dralavo.commonutil.system.RuntimeContext

/**
 * Strings of the app's resources, read without a context at hand.
 */
object StringResUtils {
    @JvmStatic
    fun getString(resId: Int): String = RuntimeContext.getApplicationContext().getString(resId)
}
