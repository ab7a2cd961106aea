/*
 * One shared no-argument function instance; invoking it changes nothing and returns.
 */
package tv.athena.util.image

internal object YYImageUtilsResizeImageLambda : () -> Unit {
    override fun invoke() {}
}
