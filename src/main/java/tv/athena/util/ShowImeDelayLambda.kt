/*
 * Callback given a CoroutineScope that ignores the scope and shows the soft keyboard for the
 * stored view in the stored activity through ImeUtil.showIME.
 */
package tv.athena.util

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

/**
 * 延时显示虚拟键盘时执行的回调
 */
internal class ShowImeDelayLambda(
    private val activity: Activity,
    private val view: View
) : Lambda<Unit>(1), (CoroutineScope) -> Unit {

    override fun invoke(scope: CoroutineScope) {
        ImeUtil.showIME(activity, view)
    }
}
