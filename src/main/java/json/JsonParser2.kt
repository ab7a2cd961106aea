package json

/**
 * Parses JSON text into a class, through the app's Gson parser.
 */
object JsonParser2 {
    @JvmStatic
    fun <T> parse(json: String?, clazz: Class<T>): T? = app.sdk.api.json.JsonParser2.fromJson(json, clazz)
}
