package app.util5;

import tv.athena.config.manager.AppConfig;

/**
 * The app's server configuration, read through {@link AppConfig}: each key holds a JSON value.
 */
public final class AppConfig2 {
    public static final AppConfig2 instance = new AppConfig2();
    public static final AppConfig2 INSTANCE = instance;

    private AppConfig2() {
    }

    /**
     * The key's JSON value as clazz, or defaultValue when the key is unset or its JSON is bad.
     */
    public <T> T getConfig(String key, Class<T> clazz, T defaultValue) {
        return AppConfig.INSTANCE.getConfigOrDefault(key, clazz, defaultValue);
    }

    /**
     * The key's text, or defaultValue when the key is unset.
     */
    public String getString(String key, String defaultValue) {
        return AppConfig.INSTANCE.getString(key, defaultValue);
    }

    /**
     * The plain text values of the configuration.
     */
    public static final class ConfigStore {
        private ConfigStore() {
        }

        public static String getString(String key, String defaultValue) {
            return AppConfig.INSTANCE.getString(key, defaultValue);
        }
    }
}
