/*
 * Lets Axis build IUserAgreementService: each buildAxisPoint call returns a new
 * UserAgreementService, and the class argument is ignored.
 */
package mt.service.abtest;

import mt.service.ua.UserAgreementService;

import tv.athena.core.axis.AxisProvider;

public final class IUserAgreementService$$AxisBinder implements AxisProvider<IUserAgreementService> {
    @Override
    public IUserAgreementService buildAxisPoint(Class<IUserAgreementService> serviceClass) {
        return new UserAgreementService();
    }
}
