/*
 * Declares a one-method callback that receives a single result of type T.
 */
package tv.athena.util.permissions.helper

interface ResultCallback<T> {
    fun onResult(t: T)
}
