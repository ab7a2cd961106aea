package app.weather;

import app.logging.LogFacade;
import kotlin.Metadata;

@Metadata(d1 = "\0\u000e\n\u0002\u0010\u0001\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0003\u001a\u00020\u00022\b\u0010\u0001\u001a\u0004\u0018\u00010\0H\n\u00a2\u0006\u0004\b\u0003\u0010\u0004", d2 = {"", "it", "Lm/w1;", "a", "(Ljava/lang/Void;)V"}, mv = {1, 4, 2})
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
