package app.http.request;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.http.util.TypeUtils;

import tv.athena.http.api.IHttpService;
import tv.athena.http.api.IRequest;
import tv.athena.http.api.RequestAdapter;

public final class RequestAdapterFactory extends RequestAdapter.Factory {
    // Only handles return types that are IRequest; others are left to other factories.
    @Override
    public RequestAdapter<?, IRequest<?>> createAdapter(Type returnType, Annotation[] annotations,
            IHttpService httpService) {
        if (!IRequest.class.isAssignableFrom(TypeUtils.getRawType(returnType))) {
            return null;
        }
        // The adapter keeps this type, but its adapt() hands the request back unchanged.
        Type type = TypeUtils.getParameterType(returnType);
        return new ReturnTypeAdapter(type);
    }
}
