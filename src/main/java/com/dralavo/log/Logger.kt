package com.dralavo.log

/**
 * The gourd log: holds the [ILogger] that the app installs at start.
 */
object Logger {
    @JvmStatic
    var logger: ILogger? = null
        private set

    @JvmStatic
    fun installLogger(logger: ILogger) {
        this.logger = logger
    }
}
