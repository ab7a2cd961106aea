/*
 * Singleton no-argument function object; calling it does nothing and returns Unit.
 */
package tv.athena.util.file

internal object BasicFileUtilsRenameFileLambda : () -> Unit {
    override fun invoke() {}
}
