package app.net.params;

import java.io.IOException;

import app.core.pref.CommonPrefs;

import r.c0;
import r.e0;
import r.x;

public final class ForceNetworkInterceptor implements x {

    @Override
    public e0 intercept(x.a chain) throws IOException {
        c0 request = chain.request();
        // Clears the stored key_forece_net_client value on every request before it proceeds.
        CommonPrefs.getInstance().putString("key_forece_net_client", "");
        return chain.c(request);
    }
}
