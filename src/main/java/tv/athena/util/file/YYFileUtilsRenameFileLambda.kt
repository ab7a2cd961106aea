/*
 * Shared singleton callable with no parameters; invoke performs no work whatsoever.
 */
package tv.athena.util.file

internal object YYFileUtilsRenameFileLambda : () -> Unit {
    override fun invoke() {}
}
