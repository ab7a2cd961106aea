package mt.service.billing;

import com.video.playbilling.service.PlayBillingServiceImpl;

import tv.athena.core.axis.AxisProvider;

/**
 * Binds IPlayBillingService to the Play billing service, over the Play Billing stand-in.
 */
public final class IPlayBillingService$$AxisBinder implements AxisProvider<IPlayBillingService> {
    @Override
    public IPlayBillingService buildAxisPoint(Class<IPlayBillingService> serviceClazz) {
        return new PlayBillingServiceImpl();
    }
}
