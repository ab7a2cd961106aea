/*
 * Declares a generic interface with no members that merges two supertypes under one annotation.
 */
package coroutine

import kotlin.jvm.internal.b0_2
import kotlin.w0_2

@w0_2
interface SuspendFunction<R> : kotlin.w_2<R>, b0_2<R>
