/*
 * Adds client identification to every outgoing request: headers for the user agent, user id,
 * state, package, a fresh trace id and the hd value. On GET requests it also adds os and version
 * query parameters when addCommonParams is set. The ua and hd values are fetched lazily from
 * AppInfo2 and cached in their fields.
 */
package app.net.params;

import android.text.TextUtils;

import app.sdk.api.info.AppInfo2;
import app.util3.CountryUtils;

import java.io.IOException;

import r.c0;
import r.d0;
import r.e0;
import r.w;
import r.x;

public class HeaderInterceptor implements x {

    public String ua;

    public String hd;

    public String version;

    public boolean addCommonParams;

    public String packageName;

    public final String getHd() {
        // Re-fetched whenever the cached value is null or empty, so an empty result from AppInfo2
        // is tried again on the next call.
        if (TextUtils.isEmpty(hd)) {
            hd = AppInfo2.getHd();
        }
        return hd;
    }

    public final String getUa() {
        if (TextUtils.isEmpty(ua)) {
            ua = AppInfo2.getUa();
        }
        return ua;
    }

    @Override
    public e0 intercept(x.a chain) throws IOException {
        c0 original = chain.request();
        d0 body = original.a();
        w httpUrl = original.k();
        w.a url = httpUrl.p();
        url.s(original.k().E());
        url.g(original.k().m());
        String requestMethod = original.g().toUpperCase();
        // The method name is uppercased first, so "get" also matches; other methods get no extra
        // parameters.
        switch (requestMethod) {
            case "GET": {
                if (addCommonParams) {
                    url.b("os", "android");
                    url.b("version", version);
                }
                break;
            }
            default: {
                break;
            }
        }
        c0.a builder = original.h();
        builder.j(original.g(), body);
        builder.q(url.c());
        builder.m("Dw-Ua");
        builder.a("Dw-Ua", getUa());
        // Dw-Uid is always the literal "0", while X-traceid gets a new value per request.
        builder.a("Dw-Uid", "0");
        builder.a("Dw-State", AppInfo2.getState());
        builder.a("Dw-Pkg", packageName);
        builder.a("X-traceid", CountryUtils.generateRandomId());
        builder.a("Dw-Hd", getHd());
        return chain.c(builder.b());
    }

}
