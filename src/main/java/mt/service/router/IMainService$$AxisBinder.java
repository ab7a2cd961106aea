/*
 * Each buildAxisPoint call returns a new MainServiceImpl; the serviceClass argument is not read.
 */
package mt.service.router;

import app.axis.module.services.main.MainServiceImpl;

import tv.athena.core.axis.AxisProvider;

/**
 * Hands Axis the main service for IMainService.
 */
public final class IMainService$$AxisBinder implements AxisProvider<IMainService> {
    @Override
    public IMainService buildAxisPoint(Class<IMainService> serviceClass) {
        return new MainServiceImpl();
    }
}
