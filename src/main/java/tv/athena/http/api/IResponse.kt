/*
 * Result of a call: the parsed value, a header lookup and the status code.
 */
package tv.athena.http.api

interface IResponse<T> {
    fun getResult(): T?

    fun getHeader(headerKey: String): String?

    fun getStatusCode(): Int

    companion object {

     }
}
