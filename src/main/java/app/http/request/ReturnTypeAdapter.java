/*
 * Keeps the Type passed to its constructor. It adapts a request by passing it through
 * checkRequest, which returns its argument, and then returns the request unchanged.
 */
package app.http.request;

import java.lang.reflect.Type;

import tv.athena.http.api.IRequest;
import tv.athena.http.api.RequestAdapter;

public final class ReturnTypeAdapter implements RequestAdapter {
    public final Type type;

    public ReturnTypeAdapter(Type type) {
        this.type = type;
    }

    @Override
    public Object adapt(IRequest request) {
        checkRequest(request);
        return request;
    }

    public IRequest<?> checkRequest(IRequest<Object> request) {
        return request;
    }
}
