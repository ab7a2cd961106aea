package tv.athena.util.pref

import android.content.Context
import tv.athena.util.RuntimeInfo

/**
 * The platform's own preferences, once the app context is known.
 */
class PrefManager private constructor() {

    /** Null until RuntimeInfo holds the app context. */
    val prefs: PlatformPrefs?
        get() = runCatching { RuntimeInfo.getAppContext() }.getOrNull()?.let {
            PlatformPrefs(it.getSharedPreferences("athena_platform", Context.MODE_PRIVATE))
        }

    class PlatformPrefs(prefs: android.content.SharedPreferences) : SharedPrefStore(prefs) {
        /** Whether the secondary dex files of the version were loaded. */
        fun isLoadDexDone(versionName: String, defaultValue: Boolean): Boolean =
                sharedPreferences.getBoolean("load_dex_done_$versionName", defaultValue)
    }

    companion object {
        val instance = PrefManager()
    }
}
