package app.logging;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Caches formats by pattern, time zone and locale, and patterns by date and time style.
 *
 */
public abstract class DateFormatCache<F extends Format> {

    /**
     * Keyed by pattern, time zone and locale. Entries are never removed, so the map grows with
     * every distinct combination requested.
     */
    public final ConcurrentMap<CacheKey, F> formatCache = new ConcurrentHashMap<CacheKey, F>(7);

    /**
     * Keyed by date style, time style and locale. A null style is part of the key, so date-only
     * and date-time entries stay distinct.
     */
    public final ConcurrentMap<CacheKey, String> patternCache = new ConcurrentHashMap<CacheKey, String>(7);

    /**
     * Called on a cache miss. Under contention it may run more than once for the same key, and
     * only one result is kept.
     */
    public abstract F createFormat(String pattern, TimeZone timeZone, Locale locale);

    /**
     * Returns a date format instance configured with the given date and time styles for the given locale.
     * Also optionally sets the time zone of the resulting date format
     *
     * @param dateStyle The date style, one of {@link DateFormat#SHORT}, {@link DateFormat#LONG},
     *                  {@link DateFormat#MEDIUM} or {@link DateFormat#FULL}, or {@code null} for a time-only format
     * @param timeStyle the time style, one of {@link DateFormat#SHORT}, {@link DateFormat#LONG},
     *                  {@link DateFormat#MEDIUM} or {@link DateFormat#FULL}, or {@code null} for a date-only format
     * @param timeZone  may be {@code null}
     * @param locale    may be {@code null} for default
     * @return a date format configured with the given date and time style for the given locale
     * @throws NullPointerException     if both timeStyle and dateStyle are {@code null}
     * @throws IllegalArgumentException if there is no format pattern defined for the given locale
     */
    public F getLocalizedFormat(Integer dateStyle, Integer timeStyle, TimeZone timeZone, Locale locale) {

        // Defaulting before the key is built makes a null locale and the default locale share one
        // cache entry.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        CacheKey key = new CacheKey(dateStyle, timeStyle, locale);
        String pattern = this.patternCache.get(key);
        if (pattern == null) {
            try {
                // A null dateStyle selects a time-only format. When both styles are null, unboxing
                // timeStyle throws NullPointerException.
                DateFormat formatter = dateStyle == null ?
                        DateFormat.getTimeInstance(timeStyle, locale) :
                        (timeStyle == null ?
                                DateFormat.getDateInstance(dateStyle, locale) :
                                DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale));
                // Only SimpleDateFormat exposes a pattern. Any other DateFormat subclass throws
                // ClassCastException, which is reported below as IllegalArgumentException.
                String newPattern = ((SimpleDateFormat) formatter).toPattern();
                // putIfAbsent keeps the first pattern stored by any thread. A thread that loses
                // the race adopts that pattern instead of its own.
                pattern = this.patternCache.putIfAbsent(key, newPattern);
                if (pattern == null) {
                    pattern = newPattern;
                }
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("No date time pattern for locale: " + locale);
            }
        }
        return getCachedFormat(pattern, timeZone, locale);
    }

    /**
     * Returns a date format instance for the specified pattern and time zone for the given locale
     *
     * @param pattern  a non-{@code null} format pattern
     * @param timeZone may be {@code null}
     * @param locale   may be {@code null}
     * @return a date/time formatter for the given pattern and locale
     * @throws NullPointerException if pattern is {@code null}
     */
    public F getCachedFormat(String pattern, TimeZone timeZone, Locale locale) {
        Objects.requireNonNull(pattern, "pattern must not be null");

        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }

        if (locale == null) {
            locale = Locale.getDefault();
        }

        // Defaults are applied above, so null and the default zone or locale map to the same key.
        CacheKey cacheKey = new CacheKey(pattern, timeZone, locale);

        F format = this.formatCache.get(cacheKey);
        if (format == null) {
            format = createFormat(pattern, timeZone, locale);
            // If another thread stored a format first, its instance is returned and the one just
            // created is discarded. All callers therefore share one instance per key.
            F previousValue = this.formatCache.putIfAbsent(cacheKey, format);
            if (previousValue != null) {
                format = previousValue;
            }
        }


        return format;
    }

    /**
     * Helper class for composite cache key
     */
    public static class CacheKey {

        /**
         * The varargs array is kept as passed, without a copy. Changing it after insertion would
         * break lookups.
         */
        public final Object[] args;

        // lazily computed, 0 means not yet computed
        public int hash;

        public CacheKey(Object... args) {
            this.args = args;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CacheKey)) {
                return false;
            }
            return Arrays.equals(this.args, ((CacheKey) other).args);
        }

        @Override
        public int hashCode() {
            // A computed hash of 0 looks the same as "not yet computed", so such keys recompute on
            // every call. The result is the same either way.
            if (this.hash == 0) {
                int temp = 0;
                for (Object value : this.args) {
                    if (value != null) {
                        // Null elements are skipped in the hash but still count in equals. Int
                        // overflow wraps silently. Example: args (1, 2) give 7*1+2 = 9.
                        temp = 7 * temp + value.hashCode();
                    }
                }
                this.hash = temp;
            }
            return this.hash;
        }
    }

}
