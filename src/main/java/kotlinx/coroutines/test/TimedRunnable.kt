/*
 * Wraps a Runnable with two Long ordering keys so instances can be sorted and run; run delegates
 * to s, and the mutable v and index fields are set and read only through the overridden interface
 * methods.
 */
package kotlinx.coroutines.test

import kotlinx.coroutines.internal.r0
import kotlinx.coroutines.internal.s0

internal class TimedRunnable(
    @JvmField val s: Runnable,
    @JvmField val t: Long = 0L,
    @JvmField val time: Long = 0L,
) : Comparable<TimedRunnable>, Runnable, s0 {
    @JvmField var v: r0<*>? = null
    @JvmField var index: Int = 0

    override fun a(v: r0<*>?) {
        this.v = v
    }

    override fun f(): r0<*>? = v

    override fun g(): Int = index

    override fun setIndex(index: Int) {
        this.index = index
    }

    // Ordered by time first, then by t for equal times
    override fun compareTo(other: TimedRunnable): Int {
        val ownTime = time
        val otherTime = other.time
        // Example: with times 5 and 5 the comparison falls through to t, so t 1 against t 2
        // returns a negative result.
        return if (ownTime == otherTime) {
            t.compareTo(other.t)
        } else {
            ownTime.compareTo(otherTime)
        }
    }

    override fun run() {
        s.run()
    }

    override fun toString(): String = "TimedRunnable(time=$time, run=$s)"
}
