package com.dralavo.commonutil.util

import android.content.Context
import com.dralavo.commonutil.system.RuntimeContext

/**
 * Which server environment the app talks to: the test servers once the debug screen switched to
 * them, the release servers otherwise.
 */
object EnvUtils {
    private const val PREF_NAME = "env_config"
    private const val KEY_TEST_ENV = "is_test_env"

    @JvmStatic
    fun isTestEnv(): Boolean = RuntimeContext.getApplicationContext()
        .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_TEST_ENV, false)
}
