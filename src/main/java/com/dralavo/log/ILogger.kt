package com.dralavo.log

/**
 * Where the gourd log's lines go; prio takes android.util.Log levels.
 */
interface ILogger {
    fun log(prio: Int, tag: String?, msg: String, throwable: Throwable?)
}
