package tv.athena.util

/**
 * A value that is one of two kinds: a [Left] (by convention a failure) or a [Right] (a result).
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val a: L) : Either<L, Nothing>()

    data class Right<out R>(val b: R) : Either<Nothing, R>()

    fun <T> right(b: T): Right<T> = Right(b)
}
