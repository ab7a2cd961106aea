package tv.athena.util.permissions.request

import tv.athena.util.permissions.helper.ResultCallback

/**
 * Both callbacks start as null until the requester sets them. Callers use safe calls, so a result
 * with no callback set is dropped.
 */
abstract class CallbackRequest<T : Any> : RequestTarget<T> {
    /**
     * Permission granted callback.
     */
    private var grantedCallback: ResultCallback<T>? = null

    fun getGrantedCallback() = grantedCallback

    fun setGrantedCallback(callback: ResultCallback<T>?) {
        grantedCallback = callback
    }

    /**
     * Permission denied callback.
     */
    private var deniedCallback: ResultCallback<T>? = null

    fun getDeniedCallback() = deniedCallback

    fun setDeniedCallback(callback: ResultCallback<T>?) {
        deniedCallback = callback
    }
}
