package tv.athena.util.image

import kotlin.jvm.internal.Lambda

/**
 * Stateless singleton () -> Unit whose invoke has an empty body.
 */
internal object YYImageUtilsGetGrayBmpAction1 : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
    }
}
