/*
 * Resolves the current process name. The value stored in RuntimeInfo wins when it is non-empty.
 * Otherwise the name is read from /proc/<pid>/cmdline. If that read throws, the ActivityManager's
 * running processes are searched for this pid, and the result is null if none match.
 */
package tv.athena.util

import android.app.ActivityManager
import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * 进程相关工具类
 */
object ProcessorUtils {

    fun getProcessName(): String? {
        return if (!StringUtils.isNullOrEmpty(RuntimeInfo.processName)) {
            RuntimeInfo.processName
        } else {
            readProcessName()
        }
    }

    private fun readProcessName(): String? {
        return try {
            val file = File("/proc/${android.os.Process.myPid()}/cmdline")
            val mBufferedReader = BufferedReader(FileReader(file))
            val processName = try {
                // cmdline ends in NUL bytes. The `it <= ' '` predicate strips them along with
                // whitespace. A null from readLine throws here and falls through to the
                // ActivityManager lookup.
                mBufferedReader.readLine().trim { it <= ' ' }
            } finally {
                mBufferedReader.close()
            }
            processName
        } catch (ignored: Exception) {
            val am = RuntimeInfo.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            am?.runningAppProcesses?.firstOrNull {
                it.pid == android.os.Process.myPid()
            }?.processName

        }
    }
}
