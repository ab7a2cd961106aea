package app.weather;

import kotlin.Metadata;

@Metadata(d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\t\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\t\u0010\nR$\u0010\b\u001a\u0004\u0018\u00010\u00028\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0003\u0010\u0005\"\u0004\b\u0006\u0010\u0007\u00a8\u0006\u000b", d2 = {"Lg/e0/b/e/z/k;", "", "Lg/e0/b/e/z/c;", "a", "Lg/e0/b/e/z/c;", "()Lg/e0/b/e/z/c;", "b", "(Lg/e0/b/e/z/c;)V", "weatherChannel", "<init>", "()V", "template_edit_biugoRelease"}, mv = {1, 4, 2})
public final class WeatherChannelHolder {
    @org.jetbrains.annotations.Nullable
    public static WeatherChannel weatherChannel;
    @org.jetbrains.annotations.NotNull
    public static final WeatherChannelHolder INSTANCE;

    static {
        WeatherChannelHolder weatherChannelHolder = new WeatherChannelHolder();
        INSTANCE = weatherChannelHolder;
    }

    @org.jetbrains.annotations.Nullable
    public final WeatherChannel getWeatherChannel() {
        return weatherChannel;
    }

    public final void setWeatherChannel(@org.jetbrains.annotations.Nullable WeatherChannel weatherChannel) {
        WeatherChannelHolder.weatherChannel = weatherChannel;
    }
}
