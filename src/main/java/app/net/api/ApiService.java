package app.net.api;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;

import tv.athena.core.axis.Axis;

/**
 * A repository over one Retrofit API of the app's server: the API is created once, on the server
 * Retrofit that CommonService holds, from the class that the subclass names.
 */
public abstract class ApiService<T> {
    public T api = Axis.Companion.getService(CommonService.class).getRetrofit(ServerApiType.PHP).create(getServiceClass());

    public abstract Class<T> getServiceClass();
}
