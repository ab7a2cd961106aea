package com.dralavo.commonutil.util

import com.template.util.pref.SharedPrefUtils

/**
 * Whether the app talks to the test servers; the choice is kept across starts and read at start,
 * so a switch takes effect after a restart.
 */
object EnvUtils {
    private const val KEY_TEST_ENV = "pref_key_test_env"

    @JvmStatic
    fun isTestEnv(): Boolean = SharedPrefUtils.getBoolean(KEY_TEST_ENV, false)

    @JvmStatic
    fun switchEnv() {
        SharedPrefUtils.put(KEY_TEST_ENV, !isTestEnv())
    }
}
