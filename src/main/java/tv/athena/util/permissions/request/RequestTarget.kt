package tv.athena.util.permissions.request

/**
 * Permission request with a result of type [T].
 */
interface RequestTarget<T : Any>
