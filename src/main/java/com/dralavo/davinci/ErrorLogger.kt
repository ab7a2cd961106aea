package com.dralavo.davinci

/**
 * Where the editor writes its log lines and reports its errors; the host app picks the class
 * through [DavinciOption.davinciLog].
 */
interface ErrorLogger {

    /** [priority] takes android.util.Log levels. */
    fun log(priority: Int, tag: String, msg: String)

    fun reportError(throwable: Throwable)
}
