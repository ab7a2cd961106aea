/*
 * Singleton zero-argument callback whose invoke does nothing and returns Unit.
 */
package tv.athena.util

import kotlin.jvm.internal.Lambda

internal object TimeUtilsConvertTimeToLongAction : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
    }
}
