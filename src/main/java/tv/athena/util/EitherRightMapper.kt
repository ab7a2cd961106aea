/*
 * Turns receiver's right method into a function value that wraps each argument as an Either.Right.
 */
package tv.athena.util

internal class EitherRightMapper<T, out L, out R>(
    private val receiver: Either<L, R>
) : (T) -> Either.Right<T> {
    override fun invoke(p1: T): Either.Right<T> {
        return receiver.right(p1)
    }
}
