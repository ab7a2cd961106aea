/*
 * Singleton callable taking an Intent, which it ignores; invoke does nothing.
 */
package tv.athena.util.kotlin

import android.content.Intent

internal object ActivityUtilsRestartLambda : (Intent) -> Unit {
    override fun invoke(intent: Intent) {}
}
