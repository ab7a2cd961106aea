package app.core.wup;

import com.dralavo.net.wup.converter.CommonParamProvider;

/**
 * Supplies a WUP request's user id struct: createUserId builds it anew for each request, under the
 * name that getTokenKey gives.
 */
public abstract class AbstractIdProvider<T> extends CommonParamProvider<T> {

    @Override
    public final T getParam() {
        return createUserId();
    }

    @Override
    public final String getParamName() {
        return getTokenKey();
    }

    public abstract String getTokenKey();

    public abstract T createUserId();
}
