package lib.config.reader

import com.google.gson.reflect.TypeToken

/**
 * Reads a list from the server's config; null when the key has no value or no list.
 */
object ConfigReader {
    fun <T> read(key: String, typeToken: TypeToken<List<T>>): List<T>? =
        app.sdk.api.ConfigReader.configReader.getList(key, typeToken)
}
