/*
 * Axis gets IWebService from here: each buildAxisPoint call returns a new WebServiceImpl.
 */
package mt.service.web;

import tv.athena.core.axis.AxisProvider;

import webview.WebServiceImpl;

public final class IWebService$$AxisBinder implements AxisProvider<IWebService> {
    @Override
    public IWebService buildAxisPoint(Class<IWebService> serviceClass) {
        return new WebServiceImpl();
    }
}
