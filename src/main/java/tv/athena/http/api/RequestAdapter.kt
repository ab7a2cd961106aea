package tv.athena.http.api

import java.lang.reflect.Type

/** Adapts an [IRequest] with response type [R] into the type of [T]. Instances are created by [Factory]. */
interface RequestAdapter<R, T> {
    /**
     * Returns an instance of `T` which delegates to `call`.
     */
    fun adapt(call: IRequest<R>): T


    /**
     * Creates [RequestAdapter] instances based on the return type of service methods.
     */
    abstract class Factory{
        /**
         * Returns an adapter for the given return type and annotations of a service method, or `null`.
         *
         * @param type        The return type of the service method.
         * @param annotations The annotations on the service method.
         * @param httpService  The service the adapter is created for.
         */
        abstract fun createAdapter(
                type: Type,
                annotations: Array<Annotation>,
                httpService: IHttpService): RequestAdapter<*, *>?
    }
}
