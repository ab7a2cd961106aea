/*
 * One internal instance usable as a () -> Unit value that does nothing.
 */
package tv.athena.util.file

internal object YYFileUtilsSaveBitmapLambda : () -> Unit {
    override fun invoke() {}
}
