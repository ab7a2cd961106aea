/*
 * One-argument function that composes two others: the input goes through first, and that result
 * goes through f.
 */
package tv.athena.util

import kotlin.jvm.internal.Lambda

/**
 * 函数组合：先执行 [first]，再把结果交给 [f]
 */
internal class EitherComposeLambda(
    private val first: (Any?) -> Any?,
    private val f: (Any?) -> Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = f(first(p1))
}
