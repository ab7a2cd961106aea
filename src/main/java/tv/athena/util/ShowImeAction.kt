/*
 * Turns a call to ImeUtil.showIME with a captured activity and view into a block that takes a
 * CoroutineScope.
 */
package tv.athena.util

import android.app.Activity
import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class ShowImeAction(
    private val activity: Activity,
    private val view: View
) : (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored.
     */
    override fun invoke(p1: CoroutineScope) {
        ImeUtil.showIME(activity, view)
    }

}
