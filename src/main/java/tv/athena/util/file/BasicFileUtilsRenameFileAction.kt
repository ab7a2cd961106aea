package tv.athena.util.file

import kotlin.jvm.internal.Lambda

/**
 * Stateless singleton () -> Unit callback whose invoke performs no work.
 */
internal object BasicFileUtilsRenameFileAction : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
    }
}
