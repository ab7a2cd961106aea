/*
 * Singleton zero-argument callback whose invoke does nothing, used as a no-op action.
 */
package tv.athena.util

import kotlin.jvm.internal.Lambda

/**
 * 空回调
 */
internal object ConvertTimeToLongAction : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {}
}
