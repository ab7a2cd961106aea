/*
 * Integer thread-choice constants for MessageBinding's scheduler value, where main is the default.
 */
package tv.athena.annotation

object Scheduler {
    /**
     * 线程调度常量，表示在主线程上执行
     */
    const val main = 0

    /**
     * 线程调度常量，表示在工作线程里执行
     */
    const val io = 1

    /**
     * 线程调度常量，表示在发布事件的线程上执行
     */
    const val sync = 2
}
