/*
 * Packages two functions as one Function1 object, so their composition can be passed wherever a
 * single function is expected.
 */
package tv.athena.util

internal class EitherComposition<in TFunc, out TResult, TComposedResult>(
    private val first: (TFunc) -> TResult,
    private val next: (TResult) -> TComposedResult
) : Function1<TFunc, TComposedResult> {
    /**
     * Runs first before next, so next always receives first's output.
     */
    override fun invoke(p1: TFunc): TComposedResult {
        return next(first(p1))
    }
}
