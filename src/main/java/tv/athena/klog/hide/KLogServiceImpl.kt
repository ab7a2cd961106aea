/*
 * FileLog keeps the settings and the open writer and does all the file work; KLogServiceImpl only
 * forwards config, flush, the file list and the folder to it. Setters just store values, and
 * apply() drops the writer and file so that the next line reopens them with the new values.
 * Opening, writing, rolling and closing run under FileLog's lock, while the level check and line
 * formatting run outside it.
 */
package tv.athena.klog.hide

import android.util.Log
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import tv.athena.klog.api.ILog
import tv.athena.klog.api.ILogConfig
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.klog.api.LogLevel
import tv.athena.util.RuntimeInfo

/**
 * The log service that ILogService$$AxisBinder builds. Applying its config points KLog (when no
 * other log is set) at "<name>.txt" in the app's "logs" folder; a file that reaches the set size is
 * renamed with its time ("<name>_yyyy_MM_dd_HH_mm_ss_SSS.txt"), and the oldest files go once there
 * are more than the set count or all together pass the set size.
 */
class KLogServiceImpl : ILogService {

    override val config: ILogConfig
        get() = FileLog

    override fun flush() = FileLog.flush()

    override val logFiles: Array<File>
        get() = FileLog.files()

    /**
     * Null when building the folder path throws.
     */
    override val logDirectory: String?
        get() = try { FileLog.dir().absolutePath } catch (e: Exception) { null }
}

internal object FileLog : ILogConfig, ILog {
    private const val TAG = "KLogService"
    private const val SUFFIX = ".txt"

    /**
     * Lines whose priority is below this number are dropped.
     */
    private var level = LogLevel.INFO
    private var prefix: String? = null
    private var maxFileCount = Int.MAX_VALUE
    /**
     * By default a file rolls at 4 MiB. With no count limit, old files go only once all of them
     * together pass 100 MiB.
     */
    private var maxFileSize = 4 * 1024 * 1024L
    private var maxSize = 100 * 1024 * 1024L
    private var fileName = "klog"
    /**
     * log() reads this outside the lock, so volatile lets other threads see a setEnabled call at
     * once.
     */
    @Volatile private var enabled = true
    private var writer: Writer? = null
    private var file: File? = null
    /**
     * Starts from the file's length on open, so a reopened file keeps counting toward maxFileSize.
     */
    private var written = 0L

    override fun setLevel(level: Int) = apply { this.level = level }

    override fun setPrefix(prefix: String?) = apply { this.prefix = prefix }

    override fun setMaxFileCount(maxFileCount: Int) = apply { this.maxFileCount = maxFileCount }

    override fun setMaxFileSize(maxFileSize: Long) = apply { this.maxFileSize = maxFileSize }

    override fun setMaxSize(maxSize: Long) = apply { this.maxSize = maxSize }

    override fun setFileName(logNameWithSuffix: String) = apply {
        // An empty name is ignored; "app.txt" and "app" both store "app".
        if (logNameWithSuffix.isNotEmpty()) fileName = logNameWithSuffix.removeSuffix(SUFFIX)
    }

    // The file opens again on the next line, in the folder of the app context set then.
    @Synchronized
    override fun apply() {
        close()
        file = null
        // A logger already set on KLog stays in place.
        if (KLog.logger == null) KLog.logger = this
    }

    fun dir() = File(RuntimeInfo.getAppContext().filesDir, "logs")

    @Synchronized
    fun flush() {
        try { writer?.flush() } catch (e: Exception) { Log.e(TAG, "flush failed", e) }
    }

    // Oldest first: rolled files by the time in their names, then the file being written.
    fun files(): Array<File> {
        val all = try { dir().listFiles { f -> f.name.endsWith(SUFFIX) } } catch (e: Exception) { null }
        // false sorts before true, so the file being written comes last; a folder that can't be
        // listed gives an empty array.
        return (all ?: arrayOf()).sortedWith(compareBy({ it.name == fileName + SUFFIX }, { it.name }))
            .toTypedArray()
    }

    private inline fun log(priority: Int, mark: Char, tag: String, t: Throwable?, msg: () -> String) {
        // These checks come before msg() is called, so a dropped line never builds its text or
        // runs a format.
        if (!enabled || priority < level) return
        val line = StringBuilder()
            .append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date()))
            .append(' ').append(prefix ?: "").append(mark).append('/').append(tag).append(": ")
            .append(msg()).append('\n')
        if (t != null) line.append(StringWriter().also { t.printStackTrace(PrintWriter(it)) })
        write(line.toString())
    }

    @Synchronized
    private fun write(line: String) {
        try {
            val out = writer ?: open()
            out.write(line)
            // Counts the line's UTF-8 bytes, not its characters; e.g. ten Chinese characters add
            // 30.
            written += line.toByteArray().size
            // The line that reaches the limit stays in the old file, so a rolled file can end
            // somewhat past maxFileSize.
            if (written >= maxFileSize) roll()
        } catch (e: Exception) {
            // Failures go only to Logcat and the line is lost; if opening failed, writer stays
            // null and the next line tries again.
            Log.e(TAG, "write failed", e)
        }
    }

    private fun open(): Writer {
        // file survives a roll, so the same path reopens, empty because its contents were renamed
        // away.
        val current = file ?: File(dir(), fileName + SUFFIX).also { file = it }
        current.parentFile?.mkdirs()
        written = current.length()
        return FileWriter(current, true).also { writer = it }
    }

    private fun roll() {
        close()
        val current = file ?: return
        val stamp = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US).format(Date())
        // Files rolled within one millisecond are numbered after the highest number still there, so
        // a name freed by deleting an old file is never given to a newer one.
        val base = "${fileName}_$stamp"
        var n = 0
        // E.g. with base klog_S and the files klog_S.txt and klog_S_1.txt present, they give 1 and
        // 2, so n is 2 and the file becomes klog_S_2.txt.
        current.parentFile?.list()?.filter { it.startsWith(base) }?.forEach {
            n = maxOf(n, (it.removePrefix(base).removeSuffix(SUFFIX).removePrefix("_").toIntOrNull() ?: 0) + 1)
        }
        val target = File(current.parentFile, if (n == 0) "$base$SUFFIX" else "${base}_$n$SUFFIX")
        current.renameTo(target)
        // The file just renamed is now among the rolled files, and the live path isn't listed
        // because it doesn't exist again until the next write.
        val old = files().toMutableList()
        var total = old.sumOf { it.length() }
        // E.g. with maxFileCount 3 and five files, the two oldest go first; after that, files go
        // only while the total still passes maxSize.
        while (old.isNotEmpty() && (old.size > maxFileCount || total > maxSize)) {
            val first = old.removeAt(0)
            total -= first.length()
            first.delete()
        }
    }

    private fun close() {
        try { writer?.close() } catch (e: Exception) { Log.e(TAG, "close failed", e) }
        // Cleared even if close threw, so the next write opens a fresh writer.
        writer = null
    }

    private fun format(format: String, args: Array<out Any?>) =
        if (args.isEmpty()) format else String.format(format, *args)

    override fun setEnabled(enable: Boolean) { enabled = enable }

    override fun debug(tag: String, msg: String) = log(LogLevel.DEBUG, 'D', tag, null) { msg }

    override fun debugFormat(tag: String, format: String, vararg args: Any?) =
        log(LogLevel.DEBUG, 'D', tag, null) { format(format, args) }

    override fun verbose(tag: String, msg: String) = log(LogLevel.VERBOSE, 'V', tag, null) { msg }

    override fun verboseFormat(tag: String, format: String, vararg args: Any?) =
        log(LogLevel.VERBOSE, 'V', tag, null) { format(format, args) }

    override fun info(tag: String, msg: String, t: Throwable?) = log(LogLevel.INFO, 'I', tag, t) { msg }

    override fun infoFormat(tag: String, format: String, vararg args: Any?) =
        log(LogLevel.INFO, 'I', tag, null) { format(format, args) }

    override fun warn(tag: String, msg: String) = log(LogLevel.WARN, 'W', tag, null) { msg }

    override fun warnFormat(tag: String, format: String, vararg args: Any?) =
        log(LogLevel.WARN, 'W', tag, null) { format(format, args) }

    override fun error(tag: String, msg: String) = log(LogLevel.ERROR, 'E', tag, null) { msg }

    override fun errorFormat(tag: String, format: String, t: Throwable?, vararg args: Any?) =
        log(LogLevel.ERROR, 'E', tag, t) { format(format, args) }

    override fun lazyDebug(tag: String, msg: () -> Any?) = log(LogLevel.DEBUG, 'D', tag, null) { msg().toString() }

    override fun lazyDebugWithThrowable(tag: String, msg: () -> Any?, tr: Throwable?) =
        log(LogLevel.DEBUG, 'D', tag, tr) { msg().toString() }
}
