/*
 * Keeps one nullable WeatherChannel in a static field, read and written through a getter and
 * setter on a singleton instance.
 */
package app.weather;

public final class WeatherChannelHolder {
    @org.jetbrains.annotations.Nullable
    public static WeatherChannel weatherChannel;
    @org.jetbrains.annotations.NotNull
    public static final WeatherChannelHolder INSTANCE;

    static {
        INSTANCE = new WeatherChannelHolder();
    }

    @org.jetbrains.annotations.Nullable
    public final WeatherChannel getWeatherChannel() {
        return weatherChannel;
    }

    /**
     * The field is static, so calling this on any instance replaces the one shared value.
     */
    public final void setWeatherChannel(@org.jetbrains.annotations.Nullable WeatherChannel weatherChannel) {
        WeatherChannelHolder.weatherChannel = weatherChannel;
    }
}
