package app.main.templates.home.data;

/**
 * Marks a home data bean that is written to the cache as gzip JSON (GsonCacheWriter,
 * MaterialCacheSaver) and read back from it.
 */
public interface CachedData {
}
