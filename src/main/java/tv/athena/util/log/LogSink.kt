package tv.athena.util.log

/**
 * Receives the log calls of [Logger] when it is set.
 */
interface LogSink {

    class LogConfig

    /**
     * Receives msg and args unformatted; any formatting is up to the sink.
     */
    fun error(tag: String, msg: String, tr: Throwable? = null, vararg args: Any)

    fun info(tag: String, msg: String, vararg args: Any)

    fun verbose(tag: String, msg: String, vararg args: Any)
}
