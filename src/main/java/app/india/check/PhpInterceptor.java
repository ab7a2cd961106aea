/*
 * Hook run on PHP requests; returning null keeps the current chain.
 */
package app.india.check;

import okhttp3.Interceptor;

public interface PhpInterceptor {
    Interceptor.Chain intercept(Interceptor.Chain chain);
}
