/*
 * Interceptor that screens connections before reuse. When the chain's connection has sat idle 15
 * seconds or more, it is probed first. An unhealthy result, or a socket timeout on such a
 * connection, is rethrown as RetrySocketTimeoutException so it can be told apart from ordinary
 * timeouts.
 */
package app.net.params;

import com.template.list.network.intercepter.RetrySocketTimeoutException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import app.klog.api.KLog;

import r.e0;
import r.x;

public final class ConnectionHealthInterceptor implements x {

    public static final class Constants {

    }

    @Override
    public e0 intercept(x.a chain) throws IOException {
        r.j0.h.f_2 connection = ((r.j0.i.g_2) chain).l();
        // Integer division truncates to whole seconds, so 14.9 s of idle time gives 14 and skips
        // the probe.
        long idle = (System.nanoTime() - connection.d().o) / 1000000000;
        // connections idle for 15 seconds or more are checked before reuse
        boolean shouldCheck = idle >= 15;
        if (shouldCheck && !connection.d().o(true)) {
            KLog.info("ConnectionReuseDetector", "detect connect is not healthy,Idle: " + idle + " s");
            throw new RetrySocketTimeoutException("Not Healthy Connection! Skip", null);
        }
        try {
            e0 response = chain.c(chain.request());
            return response;
        } catch (IOException e) {
            if ((e instanceof SocketTimeoutException) && shouldCheck) {
                KLog.info("ConnectionReuseDetector", "detect connect reuse failed!, " + e);
                throw new RetrySocketTimeoutException("Retry:" + e.getMessage(), e);
            }
            throw e;
        }
    }
}
