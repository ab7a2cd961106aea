package app.weather;

import app.logging.LogFacade;

public final class WeatherChannelLoadObserver<T> implements io.reactivex.functions.Consumer {
    // Stores the received value as the current weather channel and logs it.
    public final void onChannelLoaded(@org.jetbrains.annotations.Nullable WeatherChannel value) {
        WeatherChannelHolder holder = WeatherChannelHolder.INSTANCE;
        holder.setWeatherChannel(value);
        LogFacade.logWarn("WeatherModel", "get weatherChannel：" + holder.getWeatherChannel());
    }

    @Override
    public void accept(Object object) {
        onChannelLoaded((WeatherChannel) object);
    }
}
