/*
 * Registers a request adapter factory that matches service methods whose raw return type is
 * IRequest or a subtype. For those methods it returns an adapter that hands the request back
 * unchanged. Other return types get null, leaving them to other factories.
 */
package tv.athena.http

import java.lang.reflect.Type
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.http.api.RequestAdapter
import tv.athena.util.TypeUtils

internal class RequestAdapterFactory : RequestAdapter.Factory() {

    internal class RawRequestAdapter(private val type: Type) : RequestAdapter<Any, IRequest<*>> {
        override fun adapt(request: IRequest<Any>): IRequest<*> {
            return request
        }
    }

    override fun createAdapter(
        returnType: Type,
        annotations: Array<Annotation>,
        httpService: IHttpService
    ): RequestAdapter<*, IRequest<*>>? {
        if (IRequest::class.java.isAssignableFrom(TypeUtils.getRawType(returnType))) {
            val type = TypeUtils.getParameterType(returnType)
            return RawRequestAdapter(type)
        }

        return null
    }

}
