/*
 * Logs every error this RxJava consumer receives at debug level under the WeatherModel tag,
 * without rethrowing it.
 */
package app.weather;

import app.logging.LogFacade;

public final class WeatherChannelErrorHandler<T> implements io.reactivex.functions.Consumer<Throwable> {
    @Override
    public final void accept(Throwable throwable) {
        LogFacade.logDebug("WeatherModel", "get weather error [exception:" + throwable + "]");
    }
}
