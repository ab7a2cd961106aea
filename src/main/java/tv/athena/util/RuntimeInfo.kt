package tv.athena.util

import android.annotation.SuppressLint
import android.content.Context

/**
 * Runtime info
 */
@Suppress("MemberVisibilityCanBePrivate", "unused", "FunctionName")
@SuppressLint("StaticFieldLeak")
object RuntimeInfo {

    /**
     * The Android application context
     *
     * @see [getAppContext]
     */
    lateinit var sAppContext: Context

    /**
     * Stays empty until setProcessName is called; ProcessorUtils treats empty as unset.
     */
    @JvmField
    var processName: String? = ""

    @JvmField
    var packageName: String = ""

    /**
     * Enabled flag. Default value is TRUE.
     *
     * @see [setEnabled]
     */
    @JvmField
    var enabled: Boolean = true

    /**
     * If current application is debuggable?
     *
     * @see [setDebuggable]
     */
    @JvmField
    var debuggable: Boolean = false

    /**
     * If the current process is the main one (its name is the package name)?
     *
     * @see [isMainProcess]
     */
    @JvmField
    var mainProcess: Boolean = false

    /** The process name under the name that tv.athena.platform.BaseApplication reads. */
    val sProcessName: String?
        get() = processName

    /** The package name under the name that tv.athena.platform.BaseApplication reads. */
    val sPackageName: String
        get() = packageName

    /**
     * The Android application context
     *
     * @see [sAppContext]
     */
    @JvmStatic
    fun getAppContext(): Context = sAppContext

    /** The application context under the name that the pay service reads. */
    @JvmStatic
    fun getContext(): Context = sAppContext

    /**
     * Set app context
     *
     * @param context Application context
     */
    fun setAppContext(context: Context) = apply {
        // Must run before getAppContext or the first use of NetworkUtils, because the lateinit
        // field throws until it is set.
        sAppContext = context
    }

    /**
     * Set debuggable flag
     *
     * @see [debuggable]
     * @param d debuggable flag
     */
    fun setDebuggable(d: Boolean) = apply {
        // Each setter returns RuntimeInfo so calls can be chained. When this is true,
        // ChannelUtils.getChannel skips the lookup.
        debuggable = d
    }

    /**
     * Set the enabled flag
     *
     * @see [enabled]
     * @param e The enable flag
     */
    fun setEnabled(e: Boolean) = apply {
        enabled = e
    }

    /**
     * Set the package name
     *
     * @see [packageName]
     * @param p The pkg name
     */
    fun setPackageName(p: String) = apply {
        packageName = p
    }

    /**
     * Set process name
     *
     * @see [processName]
     * @param p The process name
     */
    fun setProcessName(p: String) = apply {
        processName = p
    }

    /** The chained setters in the form tv.athena.platform.BaseApplication calls them. */
    fun appContext(context: Context) = setAppContext(context)

    fun packageName(p: String) = setPackageName(p)

    fun processName(p: String) = setProcessName(p)

    fun isDebuggable(d: Boolean) = setDebuggable(d)

    fun isMainProcess(m: Boolean) = apply {
        mainProcess = m
    }
}
