/*
 * Interceptor that, on every request, stores an empty string under the key_forece_net_client
 * preference in CommonPrefs, then passes the request on unchanged.
 */
package app.net.params;

import java.io.IOException;

import app.core.pref.CommonPrefs;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ForceNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        CommonPrefs.getInstance().putString("key_forece_net_client", "");
        return chain.proceed(request);
    }
}
