package mt.service.billing;

import com.video.proxy.service.BillingProxyServiceImpl;

import tv.athena.core.axis.AxisProvider;

/**
 * Hands Axis the billing proxy service: the stand-in, as billing is not rebuilt.
 */
public final class IBillingProxyService$$AxisBinder implements AxisProvider<IBillingProxyService> {
    @Override
    public IBillingProxyService buildAxisPoint(Class<IBillingProxyService> serviceClass) {
        return new BillingProxyServiceImpl();
    }
}
