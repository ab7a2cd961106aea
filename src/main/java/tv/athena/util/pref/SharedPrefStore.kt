package tv.athena.util.pref

import android.content.SharedPreferences

/**
 * Key-value storage on one SharedPreferences file.
 */
open class SharedPrefStore(val sharedPreferences: SharedPreferences) {

    open fun putString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }
}
