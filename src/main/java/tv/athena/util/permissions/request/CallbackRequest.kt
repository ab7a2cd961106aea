package tv.athena.util.permissions.request

import tv.athena.util.permissions.helper.ResultCallback

/**
 * Both callbacks start as null. Callers use safe calls, so a result with no callback set is
 * dropped.
 */
abstract class CallbackRequest<T : Any> : RequestTarget<T> {
    /**
     * Permission granted callback.
     */
    private var grantedCallback: ResultCallback<T>? = null

    fun getGrantedCallback() = grantedCallback

    /**
     * Permission denied callback.
     */
    private var deniedCallback: ResultCallback<T>? = null

    fun getDeniedCallback() = deniedCallback
}
