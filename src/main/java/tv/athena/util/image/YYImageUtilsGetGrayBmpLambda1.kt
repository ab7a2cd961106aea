/*
 * Singleton function object taking nothing; invoke returns Unit without doing anything.
 */
package tv.athena.util.image

internal object YYImageUtilsGetGrayBmpLambda1 : () -> Unit {
    override fun invoke() {}
}
