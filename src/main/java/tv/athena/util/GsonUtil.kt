package tv.athena.util

import com.google.gson.Gson

object GsonUtil {

    private val gson = Gson()

    /**
     * Throws JsonSyntaxException when json doesn't parse as clazz.
     */
    fun <T> fromJson2(json: String, clazz: Class<T>): T? = gson.fromJson(json, clazz)
}
