package com.dralavo.commonutil.util

import tv.athena.util.RuntimeInfo

/**
 * The build environment the app runs in.
 */
object EnvUtil {

    /**
     * True when the app was started as a debuggable build (RuntimeInfo's flag).
     */
    @JvmStatic
    fun isDebug(): Boolean = RuntimeInfo.debuggable

    // the test server's switch, kept by EnvUtils
    @JvmStatic
    fun isTestServer(): Boolean = EnvUtils.isTestEnv()
}
