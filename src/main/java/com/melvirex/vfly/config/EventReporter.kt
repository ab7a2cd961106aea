/*
 * Reports one event given its type, time in milliseconds, key and value.
 */
package com.melvirex.vfly.config

/**
 * 事件上报接口
 */
interface EventReporter {
    fun report(type: String, timeMs: Long, key: String, value: String)
}
