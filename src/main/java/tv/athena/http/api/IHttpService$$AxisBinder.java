/*
 * Supplies the axis lookup with its IHttpService implementation.
 */
package tv.athena.http.api;

import tv.athena.core.axis.AxisProvider;

import app.athena.http.HttpServiceImpl;

public final class IHttpService$$AxisBinder implements AxisProvider<IHttpService> {
    @Override
    public IHttpService buildAxisPoint(Class<IHttpService> curModule) {
        // Each call builds a new HttpServiceImpl and never reads the class argument.
        return new HttpServiceImpl();
    }
}
